package com.jalvivel.club.event;

import io.reactivex.Observable;
import io.reactivex.c.f;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static RxBus instance;
    private final Subject<Object> subject;
    private Disposable disposable;

    RxBus() {
        // Serialized so that post can be called from several threads without overlapping onNext
        // calls.
        subject = io.reactivex.h.a_2.create().toSerialized();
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

    /**
     * Disposes only the subscription from the latest subscribe call, because earlier ones are not
     * kept. Does nothing if subscribe was never called.
     */
    public void unsubscribe() {
        Disposable current = disposable;
        if (current != null) {
            current.dispose();
        }
    }

    public Disposable subscribe(Class type, f consumer) {
        // Overwrites the stored subscription, so unsubscribe can no longer reach the previous one.
        disposable = toObservable(type).a(consumer);
        return disposable;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    private <T> Observable<T> toObservable(Class<T> tClass) {
        return subject.b(tClass);
    }
}
