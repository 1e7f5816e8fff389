/*
 * Serves Weex network requests through WxManager's shared OkHttp client. sendRequest calls
 * onHttpStart and hands the request to a lazily built thread pool, where sendOkHttpRequest fills
 * defaults, rewrites the user-agent and cookie headers, builds the body and enqueues the call. The
 * OkHttp callback passes headers to the listener, stores cookies from them, reads the body fully
 * and finishes with a WXResponse; failures before or during the call finish through onFailed with
 * status -1. The static block installs a process-wide default CookieHandler that accepts no
 * cookies.
 */
package com.zaltavel.component.weex;

import android.os.Build;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.js.jscookie.SafeJsCookieManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.apache.weex.WXEnvironment;
import org.apache.weex.utils.WXViewUtils;

public class WXHttpAdapter implements IWXHttpAdapter {
    static {
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
        CookieHandler.setDefault(manager);
    }

    /**
     * Shared by all instances and built once; later screen or external UA changes are not
     * reflected.
     */
    private static String sDefaultUA;
    private static ExecutorService sCustomExecutorService;

    /**
     * Built once and cached. The format is "MODEL(Android/RELEASE)
     * (com.zaltavel.component.weex/) Weex/<version> <external UA> <w>x<h>". For example, it
     * ends in "1080x1920" on such a screen.
     */
    private static String assembleUserAgent() {
        if (TextUtils.isEmpty(sDefaultUA)) {
            synchronized (WXHttpAdapter.class) {
                // Checked again under the lock so only one thread builds the string.
                if (TextUtils.isEmpty(sDefaultUA)) {
                    sDefaultUA = Build.MODEL
                            + "(Android/" + Build.VERSION.RELEASE + ")"
                            + " "
                            + "(" + "com.zaltavel.component.weex" + "/" + "" + ")"
                            + " "
                            + "Weex/" + WXEnvironment.getConfig().get("weexVersion");
                    // A space is added even when the external UA is empty, leaving two spaces
                    // before the screen size.
                    sDefaultUA += " " + (TextUtils.isEmpty(SafeJsCookieManager.getExternalUserAgent()) ? "" :
                            SafeJsCookieManager.getExternalUserAgent());
                    sDefaultUA += " " + WXViewUtils.getScreenWidth(WxManager.sContent) + "x" +
                            WXViewUtils.getScreenHeight(WxManager.sContent);
                }
            }
        }
        return sDefaultUA;
    }

    private static ExecutorService getCustomExecutor() {
        if (sCustomExecutorService == null) {
            synchronized (WXHttpAdapter.class) {
                if (sCustomExecutorService == null) {
                    // With an unbounded queue the pool grows past its one core thread only when
                    // the queue is full, which never happens, so tasks run one after another; each
                    // task only builds and enqueues a call.
                    sCustomExecutorService = new ThreadPoolExecutor(1, 6, 60, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return sCustomExecutorService;
    }

    private void onFailed(final OnHttpListener listener, String url, Throwable throwable) {
        if (listener == null) {
            return;
        }

        final WXResponse response = new WXResponse();
        // -1 marks a failure that produced no HTTP response; the message carries the URL.
        response.statusCode = "-1";
        response.errorCode = String.valueOf(ErrorImplWeex.Code.HTTP_FAIL);
        response.errorMsg = throwable.getMessage() + " url:" + url;
        listener.onHttpFinish(response);
    }

    private void sendOkHttpRequest(final WXRequest wxRequest, final OnHttpListener listener) {
        if (TextUtils.isEmpty(wxRequest.method)) {
            wxRequest.method = "GET";
        }
        // Defaults are written into the caller's WXRequest, so its map is changed.
        if (wxRequest.paramMap == null) {
            wxRequest.paramMap = new HashMap<>();
        }
        if (wxRequest.paramMap.get("cookie") == null && wxRequest.paramMap.get("Cookie") == null) {
            // An empty placeholder makes the loop below always take the cookie branch, so stored
            // cookies are sent even when the caller gave none.
            wxRequest.paramMap.put("cookie", "");
        }
        if (wxRequest.paramMap.get("user-agent") == null && wxRequest.paramMap.get("User-Agent") == null) {
            // Likewise this guarantees a user-agent header, and the loop always replaces its value
            // with the assembled UA.
            wxRequest.paramMap.put("user-agent", "");
        }

        Request.Builder builder;
        final String url = wxRequest.url;
        try {
            builder = new Request.Builder();
            // A null or malformed URL throws here and is turned into onFailed instead of escaping
            // on the pool thread.
            builder.url(url);
        } catch (Throwable throwable) {
            onFailed(listener, url, throwable);
            return;
        }

        String content_type = null;
        for (Map.Entry<String, String> entry : wxRequest.paramMap.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }
            String value = entry.getValue();
            // Keys match in any case, but the header keeps the caller's spelling.
            String lowerCase = key.toLowerCase();
            if (lowerCase.equals("content-type")) {
                content_type = value;
            } else if (lowerCase.equals("user-agent")) {
                value = assembleUserAgent();
            } else if (lowerCase.equals("cookie")) {
                // Stored cookies for the URL come first; a given value "b=2" is appended as
                // "b=2;".
                StringBuilder cookie = SafeJsCookieManager.getWeexCookie(WxManager.sContent,
                        url);
                if (!TextUtils.isEmpty(value)) {
                    cookie.append(value);
                    if (!value.endsWith(";")) {
                        cookie.append(";");
                    }
                }

                value = cookie.toString();
            }
            // header replaces an earlier value of the same name, so if both cookie spellings are
            // present the one iterated last wins.
            builder.header(key, value);
        }

        RequestBody requestBody = null;
        if (!TextUtils.isEmpty(wxRequest.body)) {
            // Progress is reported as 0 then 100 around building the body; no transfer is
            // measured.
            if (listener != null) {
                listener.onHttpUploadProgress(0);
            }

            MediaType mediaType = MediaType.parse(TextUtils.isEmpty(content_type)
                    ? "application/x-www-form-urlencoded" : content_type);
            requestBody = RequestBody.create(mediaType, wxRequest.body);

            if (listener != null) {
                listener.onHttpUploadProgress(100);
            }
        }

        try {
            // OkHttp rejects a body on GET or HEAD and a missing body on methods such as POST;
            // those end in onFailed.
            builder.method(wxRequest.method, requestBody);
        } catch (Throwable throwable) {
            onFailed(listener, url, throwable);
            return;
        }

        Request request = builder.build();
        WxManager.sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(listener, url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Headers and cookies are handled before the body is read, for every status,
                // errors included.
                Map<String, List<String>> headers = response.headers().toMultimap();
                if (listener != null) {
                    listener.onHeadersReceived(response.code(), headers);
                }
                SafeJsCookieManager.storeWeexCookie(WxManager.sContent, url, headers);

                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.code());
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    byte[] data;
                    try {
                        // A read failure after onHeadersReceived ends through onFailed, so the
                        // listener sees headers and then a -1 finish.
                        data = responseBody.bytes();
                    } catch (IOException e) {
                        onFailed(listener, url, e);
                        return;
                    }
                    if (listener != null && data != null) {
                        listener.onHttpResponseProgress(data.length);
                    }
                    wxResponse.originalData = data;
                } else {
                    wxResponse.originalData = null;
                }

                // Every response finishes the request, an empty body (204, HEAD, empty 4xx) too.
                if (listener != null) {
                    listener.onHttpFinish(wxResponse);
                }
            }
        });
    }

    @Override
    public void sendRequest(final WXRequest wxRequest, final OnHttpListener listener) {
        // Called on the caller's thread before the work is queued.
        if (listener != null) {
            listener.onHttpStart();
        }

        getCustomExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendOkHttpRequest(wxRequest, listener);
            }
        });
    }
}
