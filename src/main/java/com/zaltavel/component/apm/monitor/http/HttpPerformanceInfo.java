/*
 * Mutable holder for one HTTP call's data while HttpEventListener gathers it. It holds phase
 * timestamps in epoch milliseconds from System.currentTimeMillis, byte counts, status code,
 * method, URL, host and resolved IP. Any field never set stays 0 or null.
 */
package com.zaltavel.component.apm.monitor.http;

import android.text.TextUtils;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.net.URL;

public class HttpPerformanceInfo {

    private final static String TAG = "HttpPerformanceInfo";

    /**
     * Starts as LOCAL; callEnd and callFailed overwrite it with the thread-local value before the
     * record is built.
     */
    public int ipFrom = ApmHttpIpFrom.LOCAL;

    public int visitFrom;

    public String url;

    public String host;

    public String method;

    public long httpStartTime;

    public long callStart;

    public long connectStart;

    public long connectEnd;

    public long connectFailed;

    public long callEnd;

    public long callFailed;

    public long connectionAcquired;

    public long connectionReleased;

    public long dnsStart;

    public long dnsEnd;

    public long requestSize;

    public long requestBodyStart;

    public long requestBodyEnd;

    public long requestHeadersStart;

    public long requestHeadersEnd;

    public long secureConnectStart;

    public long secureConnectEnd;

    public long responseSize;

    public long responseBodyStart;

    public long responseBodyEnd;

    public long responseHeadersStart;

    public long responseHeadersEnd;

    public int responseCode;

    //额外的错误描述
    public String desc;

    //额外的拓展内容
    public String extendMsg;

    //host对应的ip
    public String ip;

    public HttpPerformanceInfo() {
    }

    /**
     * Returns null for a null or empty url. If the URL cannot be parsed, for example because it
     * has no scheme, it returns the empty string. Otherwise it returns the host part without port
     * or path.
     */
    public String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = "";
        try {
            URL urlInstance = new URL(url);
            host = urlInstance.getHost();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
        return host;
    }


}
