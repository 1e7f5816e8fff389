/*
 * OkHttp interceptor that lets the request go through unchanged and replaces the response body
 * with one that reports read progress to the given callback on the main thread.
 */
package com.zaltavel.component.netok.extra;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadProgressInterceptor implements Interceptor {
    private OnDownloadCallBack callback;

    public DownloadProgressInterceptor(OnDownloadCallBack callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadProgressResponseBody(originalResponse.body(), callback))
                .build();
    }
}
