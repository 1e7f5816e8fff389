/*
 * OkHttp interceptor that wraps the body of any request that has one in a ProgressRequestBody
 * reporting to the given listener, leaving body-less requests unchanged.
 */
package com.zaltavel.component.netok.upload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UploadProgressInterceptor implements Interceptor
{
    private UploadProgressListener uploadListener;

    public UploadProgressInterceptor(UploadProgressListener uploadListener){
        this.uploadListener = uploadListener;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request request = chain.request();
        // Requests without a body, such as GET, pass through untouched; otherwise the request is
        // rebuilt with the same method so that only the body changes.
        if(request.body() != null) {
            Request.Builder orignalBuilder = request.newBuilder();
            orignalBuilder.method(request.method()
                    , new ProgressRequestBody(request.body(), uploadListener));
            return chain.proceed(orignalBuilder.build());
        }
        return chain.proceed(request);
    }
}
