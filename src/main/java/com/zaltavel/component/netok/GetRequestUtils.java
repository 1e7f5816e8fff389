/*
 * Fires a one-way GET through the shared scene client. If setting the headers fails, the error is
 * logged and reported with a fixed code and the request still goes out. The call's outcome is
 * never inspected.
 */
package com.zaltavel.component.netok;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends GET requests whose responses are ignored.
 */
public class GetRequestUtils {
    public static final String USER_AGENT = "User-Agent";

    private GetRequestUtils() {}

    /**
     * sendGetRequest
     *
     * @param url        request url
     * @param headerInfo request headers
     */
    public static void sendGetRequest(String url, Map<String, String> headerInfo) {

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        try {
            if (headerInfo != null) {
                if (headerInfo.size() > 0) {
                    // Headers.of rejects null or malformed names and values as a batch; when it
                    // throws, no header from the map is kept.
                    requestBuilder.headers(Headers.of(headerInfo));
                }
            }
        } catch (Throwable throwable) {
            FqlNetwork.logE("", throwable);
            FqlNetwork.uploadErrorMsg(90030010, throwable, 3);
        }

        Call call = HttpManager.getSceneOkHttpClient().newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection; nothing is read from it.
                response.close();
            }
        });
    }
}
