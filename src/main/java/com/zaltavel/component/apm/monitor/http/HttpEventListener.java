/*
 * Collects one HTTP call's timings and metadata from OkHttp's event callbacks into a single
 * HttpPerformanceInfo, then turns it into an HttpRecorder, saves it and logs it. The constructor
 * tags the call as coming from the app, stamps its start time, parses URL and host, and sets the
 * thread-local IP source to LOCAL. Each phase callback stamps the wall-clock time of that phase,
 * and a few also record the method, status code, byte counts or resolved IP. callEnd or callFailed
 * finishes the record, but only when ApmHttpIpFrom reports a source other than ERROR. The record's
 * content therefore depends on which phases OkHttp reports before the terminal event.
 */
package com.zaltavel.component.apm.monitor.http;

import androidx.annotation.Nullable;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends EventListener {

    private static final String TAG = "HttpEventListener";

    /**
     * Holds the state of exactly one call, since HttpFactory builds a new listener for every call;
     * nothing here resets these fields.
     */
    private HttpPerformanceInfo httpPerformanceInfo;

    public HttpEventListener(Call call) {
        try {
            httpPerformanceInfo = new HttpPerformanceInfo();
            httpPerformanceInfo.visitFrom = VisitFromType.fromApp;
            // Sets the constructing thread's IP source to LOCAL so that callEnd and callFailed on
            // that thread pass the ERROR check instead of dropping the record.
            ApmHttpIpFrom.setIpFrom(ApmHttpIpFrom.LOCAL);
            httpPerformanceInfo.httpStartTime = System.currentTimeMillis();
            // When any step of this chain is null, url and host stay null and the record is still
            // built later.
            if (call != null && call.request() != null && call.request().url() != null) {
                httpPerformanceInfo.url = call.request().url().toString();
                httpPerformanceInfo.host = httpPerformanceInfo.getHost(httpPerformanceInfo.url);
            }
        } catch (Throwable t) {
            // Failures are logged and swallowed so that constructing the listener never throws
            // into OkHttp.
            LogUtils.e(TAG, t);
        }
    }

    /**
     * Builds a JSON-like fragment holding the exception's message and its full stack trace,
     * flattened onto one line for a single log entry; for null it returns the empty string.
     */
    private String getErrorMsg(IOException ioException) {
        String errorMessage = "";
        if (ioException != null) {
            String msg = "\"errorMsg\":{" + "\"" + ioException.getMessage() + "\"" + "},";
            String errorStack = "\"errorStack\":{" + "\"" + Arrays.toString(ioException.getStackTrace()) + "\"" + "},";
            errorMessage = "\"errorInfo\":{" + msg + errorStack + "}";
            // The pattern matches a single CR or LF, so every line break in the message and stack
            // trace is removed.
            errorMessage = errorMessage.replaceAll("\r|\n", "");
        }
        return errorMessage;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        try {
            httpPerformanceInfo.callEnd = System.currentTimeMillis();
            int ipFrom = ApmHttpIpFrom.getIpFrom();
            // ERROR means no IP source was set on this thread; the call is then neither saved nor
            // logged.
            if (ipFrom == ApmHttpIpFrom.ERROR) {
                return;
            }
            httpPerformanceInfo.ipFrom = ipFrom;
            // DataFactory converts the raw timestamps into the stored record shape and persists
            // it.
            HttpRecorder record = DataFactory.convertToHttpRecorder(httpPerformanceInfo);
            DataFactory.saveHttpRecord(record);
            // Codes 200, 302, 303 and 304 go to the info log as performance data. Any other code
            // goes to the error log, including 0 when responseHeadersEnd never ran.
            if (httpPerformanceInfo.responseCode == 200 || httpPerformanceInfo.responseCode == 302 || httpPerformanceInfo.responseCode == 303 || httpPerformanceInfo.responseCode == 304) {
                LogUtils.i(TAG, "\"dataType\":\"app_http_performance\"" + "; msg:" + record.toJson().toString());
            } else {
                Log.e(TAG, "\"dataType\":\"app_http_error\"" + "; msg:" + record.toJson().toString());
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        try {
            httpPerformanceInfo.callFailed = System.currentTimeMillis();
            if (ioe != null) {
                // desc is set before the ERROR check, but it is only saved and logged when that
                // check passes.
                httpPerformanceInfo.desc = getErrorMsg(ioe);
            }
            int ipFrom = ApmHttpIpFrom.getIpFrom();
            if (ipFrom == ApmHttpIpFrom.ERROR) {
                return;
            }
            httpPerformanceInfo.ipFrom = ipFrom;
            HttpRecorder record = DataFactory.convertToHttpRecorder(httpPerformanceInfo);
            DataFactory.saveHttpRecord(record);
            // A failed call is always logged as an error, with the error description appended
            // after the record JSON.
            Log.e(TAG, "\"dataType\":\"app_http_error\"" + "; msg:" + record.toJson().toString() + ";desc:" + httpPerformanceInfo.desc);
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Phase callbacks like this one only overwrite a timestamp, so a phase reported more than
        // once keeps its last time.
        httpPerformanceInfo.callStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        httpPerformanceInfo.connectEnd = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        httpPerformanceInfo.connectFailed = System.currentTimeMillis();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        httpPerformanceInfo.connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        httpPerformanceInfo.connectionAcquired = System.currentTimeMillis();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        httpPerformanceInfo.connectionReleased = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        httpPerformanceInfo.dnsEnd = System.currentTimeMillis();
        if (inetAddressList != null && inetAddressList.size() > 0) {
            httpPerformanceInfo.ip = inetAddressList.get(0).getHostAddress();
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        httpPerformanceInfo.dnsStart = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        httpPerformanceInfo.requestBodyEnd = System.currentTimeMillis();
        // byteCount is the number of request body bytes written, kept as requestSize.
        httpPerformanceInfo.requestSize = byteCount;
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        httpPerformanceInfo.requestBodyStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (request != null) {
            // The method comes from the request actually sent, which can differ from the one seen
            // in the constructor.
            httpPerformanceInfo.method = request.method();
        }
        httpPerformanceInfo.requestHeadersEnd = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        httpPerformanceInfo.requestHeadersStart = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        httpPerformanceInfo.responseBodyEnd = System.currentTimeMillis();
        // byteCount is the number of response body bytes read, kept as responseSize.
        httpPerformanceInfo.responseSize = byteCount;
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        httpPerformanceInfo.responseBodyStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        httpPerformanceInfo.responseHeadersEnd = System.currentTimeMillis();
        if (response != null) {
            // This is the status code that callEnd checks; if headers arrive more than once, the
            // last code reported is kept.
            httpPerformanceInfo.responseCode = response.code();
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        httpPerformanceInfo.responseHeadersStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        httpPerformanceInfo.secureConnectEnd = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        httpPerformanceInfo.secureConnectStart = System.currentTimeMillis();
    }

}
