/*
 * Supplies the monitoring hooks for an OkHttp client: a listener factory that builds a fresh
 * HttpEventListener for each call, and a new OkHttpLoggingInterceptor on every getInterceptor
 * call.
 */
package com.zaltavel.component.apm.monitor.http;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;

public class HttpFactory {

    public static EventListener.Factory getFactory() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new HttpEventListener(call);
            }
        };
    }

    public static Interceptor getInterceptor() {
        return new OkHttpLoggingInterceptor();
    }
}
