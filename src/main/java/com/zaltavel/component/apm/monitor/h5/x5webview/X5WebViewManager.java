/*
 * Turns X5 WebView events into monitoring records, using a shared static config set through
 * setApmConfig. Page start, page finish and the three error callbacks capture what they need from
 * the view on the calling thread, then do their work in a ThreadPoolUtils task. Page views go to
 * PageViewManager; start, finish and intercept events go to H5LocalCacheManager. Errors become
 * ErrorBean records saved through DataFactory and are also written to the xlog. Every recording
 * path except the page-view save checks that H5 page monitoring is enabled. The private helpers
 * flatten requests, responses and errors into "key:value;" strings for those records.
 */
package com.zaltavel.component.apm.monitor.h5.x5webview;

import android.graphics.Bitmap;
import android.os.Build;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.tools.IOUtil;
import com.zaltavel.component.apm.common.utils.IpUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.h5.H5LocalCache.H5LocalCacheManager;
import com.zaltavel.component.apm.monitor.pageview.PageViewManager;
import com.tencent.mars.xlog.Log;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewManager {
    private static final String TAG = "X5WebView";

    /**
     * Set by each new ApmX5WebViewClient through setApmConfig and read from pool threads; while it
     * is null, nothing but the page-view save is recorded.
     */
    private static APMConfig apmConfig;


    /**
     * 获取错误码
     *
     * @param response
     * @return
     */
    private static String getErrorCode(WebResourceResponse response) {
        // Returns the HTTP status as text, for example 404 gives "404". It returns "none" when the
        // response is null, when the API level is below 21 (LOLLIPOP), or when reading the status
        // throws.
        String errorCode = "none";
        try {
            if (response != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorCode = String.valueOf(response.getStatusCode());
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
        return errorCode;
    }

    /**
     * 获取错误码
     *
     * @param error
     * @return
     */
    private static String getErrorCode(WebResourceError error) {
        // Same contract for a load error: its numeric code as text, or "none" for null input, an
        // API level below 23 (M), or a thrown exception.
        String errorCode = "none";
        try {
            if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorCode = String.valueOf(error.getErrorCode());
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
        return errorCode;
    }

    /**
     * 获取ssl异常信息
     *
     * @param url
     * @param error
     * @return
     */
    private static String getSslError(String url, SslError error) {
        // Builds "url:<url>;PrimaryError:<code>;CertificateInfo:<cert>;". A null URL is written as
        // empty, and the certificate part is omitted when absent; a null error gives an empty
        // string.
        StringBuilder stringBuilder = new StringBuilder();
        if (error != null) {
            stringBuilder.append("url:" + (url == null ? "" : url) + ";");
            stringBuilder.append("PrimaryError:" + error.getPrimaryError() + ";");
            if (error.getCertificate() != null) {
                stringBuilder.append("CertificateInfo:" + error.getCertificate().toString() + ";");
            }

        }
        return stringBuilder.toString();
    }


    /**
     * 获取WebResourceError 信息
     *
     * @param error
     * @return
     */
    private static String getWebResourceError(WebResourceError error) {
        // For a null error the result is empty; otherwise it holds the code and description, each
        // ended by ';'.
        StringBuilder stringBuilder = new StringBuilder();
        if (error != null) {
            stringBuilder.append("errorCode:" + error.getErrorCode() + ";");
            stringBuilder.append("description:" + error.getDescription() + ";");
        }
        return stringBuilder.toString();
    }


    /**
     * 获取WebResourceRequest 信息
     *
     * @param request
     * @return
     */
    private static String getWebResourceRequestInfo(WebResourceRequest request) {
        // Summarizes the URL, method and header map as text; a null request gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (request != null) {
            stringBuilder.append("Url:" + request.getUrl() + ";");
            stringBuilder.append("Method:" + request.getMethod() + ";");
            stringBuilder.append("RequestHeaders:" + request.getRequestHeaders() + ";");
        }
        return stringBuilder.toString();
    }


    /**
     * 获取WebResourceResponse信息
     *
     * @param response
     * @return
     */
    private static String getWebResourceResponse(WebResourceResponse response) {
        // The response summary includes the body stream converted to text by
        // IOUtil.convertStreamToString, so the payload becomes part of the error description.
        StringBuilder stringBuilder = new StringBuilder();
        if (response != null) {
            stringBuilder.append("StatusCode:" + response.getStatusCode() + ";");
            stringBuilder.append("ResponseHeaders :" + response.getResponseHeaders() + ";");
            stringBuilder.append("Encoding:" + response.getEncoding() + ";");
            stringBuilder.append("MimeType:" + response.getMimeType() + ";");
            stringBuilder.append("ReasonPhrase:" + response.getReasonPhrase() + ";");
            stringBuilder.append("Data:" + IOUtil.convertStreamToString(response.getData()) + ";");
        }
        return stringBuilder.toString();
    }

    /**
     * 拦截本地资源
     *
     * @param url
     */
    public static void onInterceptLocalRequest(String url) {
        // Only non-empty URLs are passed on, and only while H5 page monitoring is enabled.
        if (EmptyUtils.isNotEmpty(url) && apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
            H5LocalCacheManager.getInstance().shouldInterceptLocalRequest(url);
        }
    }

    /**
     * 拦截数据
     *
     * @param url
     */
    public static void onInterceptRequest(String url) {
        // Same gate as the local-resource path, but routed to the general request handler.
        if (EmptyUtils.isNotEmpty(url) && apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
            H5LocalCacheManager.getInstance().shouldInterceptRequest(url);
        }
    }

    public static void onPageFinished(final WebView view, final String url) {
        // Reports only when the view says loading reached 100, so finish callbacks fired at lower
        // progress are dropped. The config is read later, on the pool thread.
        if (view != null && view.getProgress() == 100) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                        H5LocalCacheManager.getInstance().onPageFinished(url);
                        LogUtils.i(TAG, "\"dataType\":\"app_log\"; msg:{onPageFinished:" + url + "}");
                    }
                }
            });
        }
    }

    public static void onPageStarted(final WebView view, final String url, final Bitmap bitmap) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //获取当前页面Class
                String pageName = null;
                // The host class name comes from the view's context and is read inside the task,
                // not on the callback thread.
                if (view != null && view.getContext() != null) {
                    pageName = view.getContext().getClass().getName();
                }
                // The page view is saved even when H5 monitoring is disabled or no config is set.
                PageViewManager.saveData(url, 2, pageName);
                //监控配置开启的情况下记录
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    H5LocalCacheManager.getInstance().onPageStarted(url);
                    LogUtils.i(TAG, "\"dataType\":\"app_log\"; msg:{onPageStarted:" + url + "}");
                }
            }
        });
    }

    public static void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The view URL is read on the callback's thread before the task is queued; a null view
        // gives "".
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // For example, view "p", failing URL "p/x", code -2 and description "net
                        // error" give "onReceivedError webviewUrl:p;
                        // failingUrl:p/x;errorCode:-2;description:net error".
                        String msg = "onReceivedError webviewUrl:" + webviewUrl + "; failingUrl:" + failingUrl + ";errorCode:" + errorCode + ";description:" + description;
                        //添加监控
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = "h5_page_error";
                        errorBean.errorCode = String.valueOf(errorCode);
                        errorBean.errorDesc = msg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);
                        // The xlog line adds the server IP that IpUtils resolves from the failing
                        // URL.
                        Log.e(TAG, "\"dataType\":\"html_error\";" + "msg:{" + msg + "\",\"serverIp\":\"" + IpUtils.getDnsIpByUrl(failingUrl) + "\"}");
                    } catch (Throwable t) {
                        LogUtils.e(TAG, t);
                    }
                }
            }
        });
    }

    public static void onReceivedHttpError(final WebView view, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // Both summaries are built on the pool thread, so any failure while
                        // reading them is caught and logged below.
                        String requestInfo = getWebResourceRequestInfo(webResourceRequest);
                        String responseInfo = getWebResourceResponse(webResourceResponse);
                        String msg = "onReceivedHttpError webviewUrl:" + webviewUrl + "; WebResourceRequest:"
                                + requestInfo + "; WebResourceResponse:" + responseInfo;
                        //添加监控
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = "h5_resource_error";
                        // The error code is the HTTP status text, for example "500", or "none" as
                        // getErrorCode(response) decides.
                        errorBean.errorCode = getErrorCode(webResourceResponse);
                        errorBean.errorDesc = msg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);

                        // The resource URL used for the IP lookup falls back to "" for a null
                        // request or an API level below 21.
                        String urlStr = webResourceRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.getUrl().toString() : "";
                        Log.e(TAG, "\"dataType\":\"html_res_error\"; msg:{" + msg + ",\"serverIp\":\"" + IpUtils.getDnsIpByUrl(urlStr) + "\"}");

                    } catch (Throwable t) {
                        LogUtils.e(TAG, t);
                    }
                }
            }
        });
    }

    public static void onReceivedSslError(final WebView view, final SslErrorHandler sslErrorHandler, final SslError error) {
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // The SSL summary uses the view's URL, not a URL taken from the error.
                        String sslInfo = getSslError(webviewUrl, error);
                        String msg = "onReceivedSslError webviewUrl:" + webviewUrl + "; SslErrorInfo:" + sslInfo + ";";
                        //添加监控
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = "h5_ssl_error";
                        // SSL errors get a fixed code and no businessId, unlike the other error
                        // records.
                        errorBean.errorCode = "error_002";
                        errorBean.errorDesc = msg;
                        DataFactory.saveH5Error(errorBean);
                        Log.e(TAG, "\"dataType\":\"html_ssl_error\"; msg:{" + msg + "}");
                    } catch (Throwable t) {
                        LogUtils.e(TAG, t);
                    }
                }
            }
        });
    }

    /**
     * Holds the config for all entry points; called from the ApmX5WebViewClient constructor.
     */
    public static void setApmConfig(APMConfig apmConfig) {
        X5WebViewManager.apmConfig = apmConfig;
    }

    public static void onReceivedError(final WebView view, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // This follows the same steps as the code-and-string overload, but the
                        // code and description come from the WebResourceError and the IP is
                        // resolved from the request URL.
                        String requestInfo = getWebResourceRequestInfo(webResourceRequest);
                        String errorInfo = getWebResourceError(webResourceError);
                        String msg = "onReceivedError webviewUrl:" + webviewUrl
                                + ";WebResourceRequest:" + requestInfo + ";"
                                + "WebResourceError:" + errorInfo + ";";
                        //添加监控
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = "h5_page_error";
                        // The code text comes from getErrorCode(error), so it is "none" below API
                        // 23.
                        errorBean.errorCode = getErrorCode(webResourceError);
                        errorBean.errorDesc = msg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);
                        // A null request makes getUrl() throw here after the record was saved; the
                        // catch logs it, so only the xlog line is lost.
                        Log.e(TAG, "\"dataType\":\"html_error\"; msg:{" + msg + "\",\"serverIp\":\""
                                + IpUtils.getDnsIpByUrl(webResourceRequest.getUrl().toString()) + "\"}");
                    } catch (Throwable t) {
                        LogUtils.e(TAG, t);
                    }
                }
            }
        });
    }
}
