/*
 * Serves as a retryWhen function: it pairs each error from the source with an attempt number and
 * either resubscribes after a growing delay or passes the error on. Only StreamResetException,
 * NullPointerException and SocketException are retried. Repeated stream resets also ask
 * RetrofitProvider to rebuild the scene client on HTTP/1.1.
 */
package com.zaltavel.component.netok;

import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.StreamResetException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 遇到异常时重试的Func1
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryWhenNetworkException";
    /**
     * Defaults give at most 5 retries, with delays of 500, 5500, 10500, 15500 and 20500 ms.
     */
    private int count = 5; // 重试次数
    private long delay = 500; // 延迟
    private long increaseDelay = 5000; // 叠加延迟

    public RetryWhenNetworkException() {
    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> inObservable) {
        // The range supplies indexes 1 to count+1, so the error paired with count+1 is the last
        // one considered and is passed on rather than retried.
        return inObservable.zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Wrapper>() {
            @Override
            public Wrapper call(Throwable throwable, Integer integer) {
                return new Wrapper(throwable, integer);
            }
        }).flatMap(new Func1<Wrapper, Observable<?>>() {
            @Override
            public Observable<?> call(Wrapper wrapper) {
                if ((wrapper.throwable instanceof StreamResetException
                        || wrapper.throwable instanceof NullPointerException
                        || wrapper.throwable instanceof SocketException)
                        && wrapper.index < count + 1) { //如果小于重试次数,则重试
                    FqlNetwork.logE(TAG + " : " + wrapper.throwable.getMessage() + " retry---->" + wrapper.index, wrapper.throwable);
                    // With the default count of 5, count/2+1 is 3, so a stream reset on the third
                    // or later attempt switches the scene client to HTTP/1.1.
                    if (wrapper.index >= count / 2 + 1 && wrapper.throwable instanceof StreamResetException) {
                        RetrofitProvider.setNeedHttp1_1(true);
                        FqlNetwork.logE(TAG, "reset 2 http 1.1");
                    }
                    // The delay grows linearly as delay + (index-1)*increaseDelay, e.g. index 2
                    // with defaults is 500 + 5000 = 5500 ms.
                    return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS); //延迟重试
                }
                // Other error types, and the error at index count+1, end the stream with that
                // error.
                return Observable.error(wrapper.throwable);
            }
        });
    }

    private class Wrapper { //用于包装异常及重试序号
        private int index;
        private Throwable throwable;

        Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }
    }
}
