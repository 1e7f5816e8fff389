/*
 * Receives monitoring reports from JavaScript in a WebView through methods exposed with
 * @JavascriptInterface. Each method only queues its work on the shared thread pool, so the
 * script's call returns at once. Each method then chooses a path by an integer data type. Ajax
 * reports are parsed into HttpRecorder, given a server IP derived from their URL, and saved. JS
 * errors become ErrorBean records, while page-load timing and dwell data are stored as raw
 * strings. Unknown type values are ignored, and parse or save failures are caught and logged
 * inside the worker.
 */
package com.zaltavel.component.apm.monitor.h5;

import android.webkit.JavascriptInterface;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.zaltavel.component.apm.common.utils.IpUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.http.HttpRecorder;
import com.zaltavel.component.apm.monitor.pagedwell.PageDwellManager;
import com.tencent.mars.xlog.Log;

public class ApmWebViewEvent {

    public static final String INAME = "lx_apm_js_bridge";

    private static final String TAG = "ApmWebView";

    /**
     * Page JavaScript can call this method; the body only enqueues a task, so parsing, address
     * lookup and storage never hold up the script.
     */
    @JavascriptInterface
    public void lxWebErrorLog(final int dataType, final String msg) {//通过该方法来接收加载的页面中的js发送的错误信息
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Type 1 is an ajax failure and type 2 a script error; any other value matches
                    // neither branch, so nothing is saved or logged.
                    if (dataType == H5ErrorDataType.AJAX_ERROR) {
                        HttpRecorder recorder = GsonUtil.fromJsonClass(msg, HttpRecorder.class);
                        // The address is derived from the recorded URL before saving, so the
                        // stored record carries destIp.
                        recorder.destIp = IpUtils.getDnsIpByUrl(recorder.url);
                        DataFactory.saveHttpRecord(recorder);
                        Log.e(TAG, "\"dataType\":\"ajax_error\"; msg:" + msg + ",serverIp:" + recorder.destIp);
                    } else if (dataType == H5ErrorDataType.JS_ERROR) {
                        DataFactory.saveH5Error(GsonUtil.fromJsonClass(msg, ErrorBean.class));
                        Log.e(TAG, "\"dataType\":\"js_error\"; msg:" + msg);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    @JavascriptInterface
    public void lxWebPerformanceLog(final int dataType, final String msg) {//通过该方法来接收加载页面中js发送的网络性能数据
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ajax timing uses the same HttpRecorder path as ajax errors, while type 2
                    // page and resource timing is saved as the unparsed JSON string.
                    if (dataType == H5PerformanceDataType.AJAX_PERFORMANCE) {
                        HttpRecorder recorder = GsonUtil.fromJsonClass(msg, HttpRecorder.class);
                        recorder.destIp = IpUtils.getDnsIpByUrl(recorder.url);
                        DataFactory.saveHttpRecord(recorder);
                        LogUtils.i(TAG, "\"dataType\":\"ajax_performance\"; msg:" + msg + ",serverIp:" + recorder.destIp);
                    } else if (dataType == H5PerformanceDataType.HTML_AND_RES_PERFORMANCE) {
                        DataFactory.saveH5Record(msg);
                        LogUtils.i(TAG, "\"dataType\":\"html&res_performance\"; msg:" + msg);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    @JavascriptInterface
    public void lxWebLog(final String msg) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "\"dataType\":\"h5_log\"; msg:" + msg);
            }
        });
    }

    @JavascriptInterface
    public void lxWebUserActionLog(final int dataType, final String msg) {//页面停留
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only type 1 (dwell) is handled, and the raw message is passed unparsed to
                    // PageDwellManager.
                    if (dataType == H5ActionDataType.ACTION_DWELL) {
                        PageDwellManager.saveData(msg);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }
}
