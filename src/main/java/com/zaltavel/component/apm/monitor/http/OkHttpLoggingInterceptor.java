package com.zaltavel.component.apm.monitor.http;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttpLoggingInterceptor";

    private String requestInfo;
    private String responseInfo;

    private String getRequestInfo(Request request) {
        if (request != null) {
            StringBuilder builder = new StringBuilder();

            String header = "";
            if (request.headers() != null) {
                header = request.headers().toString();
            }
            String method = "";
            if (request.method() != null) {
                method = request.method();
            }
            String body = "";
            if (request.body() != null) {
                try {
                    RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    body = buffer.clone().readString(charset);
                } catch (Throwable t) {
                    LogUtils.e(TAG, t);
                }
            }
            builder.append("\"request\":{")
                    .append("\"header\":{" + "\"" + header + "\"" + "},")
                    .append("\"method\":" + "\"" + method + "\"" + ",")
                    .append("\"body\":{" + "\"" + body + "\"" + "}")
                    .append("}");
            return builder.toString().replaceAll("\r|\n", "");
        }
        return "";
    }

    private String getResponseInfo(Response response) {
        if (response != null) {
            StringBuilder builder = new StringBuilder();
            int code = response.code();
            String header = "";
            if (response.headers() != null) {
                header = response.headers().toString();
            }
            String body = "";
            try {
                body = response.peekBody(1024 * 1024).string();
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
            builder.append("\"response\":{")
                    .append("\"code\":" + "\"" + code + "\"" + ",")
                    .append("\"header\":{" + "\"" + header + "\"" + "},")
                    .append("\"body\":{" + "\"" + body + "\"" + "}")
                    .append("}");
            return builder.toString().replaceAll("\r|\n", "");
        }
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        requestInfo = getRequestInfo(request);
        Response response = chain.proceed(request);
        responseInfo = getResponseInfo(response);
        LogUtils.i(TAG, "\"dataType\":\"app_http_log\"" + "; \"requestInfo\":" + requestInfo + ";\"responseInfo\":" + responseInfo);
        return response;
    }
}
