/*
 * Process-wide event bus built on one publish subject: post pushes any object into it, and
 * subscribe filters the stream by class, so a consumer gets only objects of that type posted after
 * it subscribed. The instance is created lazily with double-checked locking. Only the most recent
 * subscription's handle is kept, so unsubscribe disposes just that one.
 */
package com.jalvivel.club.event;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static RxBus instance;
    private final Subject<Object> subject;
    private Disposable disposable;

    RxBus() {
        // Serializing the subject lets post be called from several threads without breaking the
        // subject's one-at-a-time delivery rule.
        subject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void unsubscribe() {
        Disposable current = disposable;
        if (current != null) {
            current.dispose();
        }
    }

    public Disposable subscribe(Class type, Consumer consumer) {
        disposable = toObservable(type).subscribe(consumer);
        return disposable;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    private <T> Observable<T> toObservable(Class<T> tClass) {
        return subject.ofType(tClass);
    }
}
