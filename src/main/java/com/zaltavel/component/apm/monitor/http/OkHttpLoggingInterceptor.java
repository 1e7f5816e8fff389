/*
 * Logs a one-line summary of each request and its response as an OkHttp interceptor. The summary
 * has headers with credential and cookie values masked, the method and status code, and body sizes
 * instead of body contents. The request summary is built before the chain proceeds, and the
 * response summary after it. Both are joined into a single info log entry tagged app_http_log. The
 * summaries are kept in instance fields that each intercept call overwrites.
 */
package com.zaltavel.component.apm.monitor.http;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttpLoggingInterceptor";

    private String requestInfo;
    private String responseInfo;

    /**
     * Writes each header as name, colon and value, followed by a newline. Values of Authorization,
     * Proxy-Authorization, Cookie and Set-Cookie, in any letter case, become three asterisks, and
     * a repeated header gets one line per value.
     */
    private static String maskHeaders(Headers headers) {
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            String name = headers.name(i);
            boolean hidden = "Authorization".equalsIgnoreCase(name) || "Proxy-Authorization".equalsIgnoreCase(name)
                    || "Cookie".equalsIgnoreCase(name) || "Set-Cookie".equalsIgnoreCase(name);
            result.append(name).append(": ").append(hidden ? "***" : headers.value(i)).append("\n");
        }
        return result.toString();
    }

    /**
     * Returns the empty string for a null request; missing method or body leave their parts empty.
     */
    private String getRequestInfo(Request request) {
        if (request != null) {
            StringBuilder builder = new StringBuilder();

            String header = "";
            if (request.headers() != null) {
                header = maskHeaders(request.headers());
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
                    // The body is written into an in-memory buffer only to count its bytes; its
                    // content never reaches the log.
                    requestBody.writeTo(buffer);
                    body = "omitted, " + buffer.size() + " bytes";
                } catch (Throwable t) {
                    LogUtils.e(TAG, t);
                }
            }
            builder.append("\"request\":{")
                    .append("\"header\":{" + "\"" + header + "\"" + "},")
                    .append("\"method\":" + "\"" + method + "\"" + ",")
                    .append("\"body\":{" + "\"" + body + "\"" + "}")
                    .append("}");
            // Stripping line breaks joins the per-header lines so the whole summary stays on one
            // log line.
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
                header = maskHeaders(response.headers());
            }
            String body = "";
            try {
                // peekBody copies up to 1 MiB of the body without consuming it, so the caller can
                // still read the response; the size logged is that of the copy, capped at 1048576
                // bytes.
                body = "omitted, " + response.peekBody(1024 * 1024).contentLength() + " bytes";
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
        // If proceed throws, nothing is logged and the exception reaches the caller.
        Response response = chain.proceed(request);
        responseInfo = getResponseInfo(response);
        LogUtils.i(TAG, "\"dataType\":\"app_http_log\"" + "; \"requestInfo\":" + requestInfo + ";\"responseInfo\":" + responseInfo);
        // The response is returned as received from the chain; only a peeked copy of its body was
        // read.
        return response;
    }
}
