/*
 * Static handlers behind ApmNativeWebViewClient that turn WebView callbacks into local-cache
 * counts, page views and H5 error records. The error callbacks read the page URL from the WebView
 * on the caller's thread. Every page and error callback then hands a Runnable to
 * ThreadPoolUtils.execute. The Runnable checks the static config, updates H5LocalCacheManager or
 * fills an ErrorBean and saves it through DataFactory, and writes a log line. Only the two
 * intercept methods act directly on the caller's thread. Throwables inside the error Runnables are
 * caught and logged.
 */
package com.zaltavel.component.apm.monitor.h5.nativewebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.tools.IOUtil;
import com.zaltavel.component.apm.common.utils.IpUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.monitor.error.ErrorBean;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.h5.H5LocalCache.H5LocalCacheManager;
import com.zaltavel.component.apm.monitor.h5.consts.ErrorCode;
import com.zaltavel.component.apm.monitor.h5.consts.ErrorType;
import com.zaltavel.component.apm.monitor.pageview.PageViewManager;
import com.tencent.mars.xlog.Log;

public class NativeWebViewManager {

    private static final String TAG = "NativeWebView";

    /**
     * Set from each ApmNativeWebViewClient constructor. While it is null, the only work done is
     * the page view in onPageStarted.
     */
    private static APMConfig apmConfig;


    public static void onInterceptLocalRequest(String url) {
        // Only non-empty URLs count, and only while H5 monitoring is enabled.
        if (EmptyUtils.isNotEmpty(url) && apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
            H5LocalCacheManager.getInstance().shouldInterceptLocalRequest(url);
        }
    }

    /**
     * Counts each intercepted request with a non-empty URL; H5LocalCacheManager then keeps only
     * the whitelisted file types.
     */
    public static void onInterceptRequest(String url){
        if (EmptyUtils.isNotEmpty(url) && apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
            H5LocalCacheManager.getInstance().shouldInterceptRequest(url);
        }
    }

    public static void onPageFinished(final WebView view, final String url) {
        // The saved record reads the shared counters when the Runnable runs rather than when the
        // page finished, so requests counted in between are included.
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

    public static void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // className is the class name of the WebView's context, such as the hosting
                // Activity's class; it stays null for a null view.
                String className = null;
                if (view != null && view.getContext() != null) {
                    className = view.getContext().getClass().getName();
                }
                // The page view is saved before the config check, so it is recorded even when H5
                // monitoring is off.
                PageViewManager.saveData(url, 2, className);

                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    // Zeroing the counters starts the count for the new page; a page that starts
                    // but never finishes leaves counts that the next start discards.
                    H5LocalCacheManager.getInstance().onPageStarted(url);
                    LogUtils.i(TAG, "\"dataType\":\"app_log\"; msg:{onPageStarted:" + url + "}");
                }

            }
        });
    }

    public static void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The URL is read here rather than inside the Runnable because WebView methods must be
        // called on the WebView's own thread.
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // The message joins the page URL, the failing URL, the int code and the
                        // description; the int code is also kept as its decimal string in
                        // errorCode.
                        String errerMsg = "onReceivedError webviewUrl:" + webviewUrl + "; failingUrl:" + failingUrl + ";errorCode:" + errorCode + ";description:" + description;
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = ErrorType.H5_PAGE_ERROR;
                        errorBean.errorCode = String.valueOf(errorCode);
                        errorBean.errorDesc = errerMsg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);
                        // The log line adds whatever IpUtils.getDnsIpByUrl returns for failingUrl
                        // as a quoted serverIp field.
                        Log.e(TAG, "\"dataType\":\"html_error\"; msg:{" + (errerMsg + "\",\"serverIp\":\"" + IpUtils.getDnsIpByUrl(failingUrl)) + "\"}");
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });
    }

    public static void onReceivedHttpError(final WebView view, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {

        // Read up front for the same thread reason as the other error handlers.
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {

                        // Both helpers return an empty string for a null argument or a too-low API
                        // level, so the message still builds.
                        String webResourceRequestInfo = getWebResourceRequestInfo(webResourceRequest);

                        // The response's body stream is read here, inside the Runnable, as part of
                        // building the message.
                        String webResourceResponseInfo = getWebResourceResponse(webResourceResponse);

                        String errerMsg = "onReceivedHttpError webviewUrl:" + webviewUrl + "; WebResourceRequest:" + webResourceRequestInfo + "; WebResourceResponse:" + webResourceResponseInfo;

                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = ErrorType.H5_RESOURCE_ERROR;
                        // The HTTP status becomes the code; for example, a 404 response gives
                        // "404". Below API 21 the code is "none".
                        errorBean.errorCode = getErrorCode(webResourceResponse);
                        errorBean.errorDesc = errerMsg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);

                        // The server IP lookup uses the request URL, which needs API 21; otherwise
                        // an empty string is passed.
                        Log.e(TAG, "\"dataType\":\"html_res_error\"; msg:{" + (errerMsg + "\",\"serverIp\":\"" + IpUtils.getDnsIpByUrl(webResourceRequest != null && Build.VERSION.SDK_INT >= 21 && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : "")) + "\"}");
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });

    }

    public static void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        // getSslError repeats the page URL inside the SSL detail, so the URL
                        // appears twice in the message.
                        String errerMsg = "onReceivedSslError webviewUrl:" + webviewUrl + "; SslErrorInfo:" + getSslError(webviewUrl, error) + ";";
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = ErrorType.H5_SSL_ERROR;
                        // The code is fixed at ErrorCode.H5_SSL_ERROR; the SslError's primary
                        // error number appears only in the message.
                        errorBean.errorCode = ErrorCode.H5_SSL_ERROR;
                        errorBean.errorDesc = errerMsg;
                        DataFactory.saveH5Error(errorBean);
                        Log.e(TAG, "\"dataType\":\"html_ssl_error\"; msg:{" + (errerMsg) + "}");
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });

    }

    /**
     * Handlers read this field when their Runnable runs, not when the callback arrived.
     */
    public static void setApmConfig(final APMConfig apmConfig) {
        NativeWebViewManager.apmConfig = apmConfig;
    }


    /**
     * API 23 resource error: the message combines request details with the error's code and
     * description.
     */
    public static void onReceivedError(final WebView view, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        final String webviewUrl = view != null ? view.getUrl() : "";
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (apmConfig != null && apmConfig.h5Page != null && apmConfig.h5Page.enable) {
                    try {
                        String webResourceRequestInfo = getWebResourceRequestInfo(webResourceRequest);

                        String webResourceError1 = getWebResourceError(webResourceError);
                        String errerMsg = "onReceivedError webviewUrl:" + webviewUrl + ";WebResourceRequest:" + webResourceRequestInfo + ";WebResourceError:" + webResourceError1 + ";";

                        ErrorBean errorBean = new ErrorBean();
                        errorBean.pageUrl = webviewUrl;
                        errorBean.errorType = ErrorType.H5_PAGE_ERROR;
                        // Gives "none" below API 23, while the rest of the record is still filled.
                        errorBean.errorCode = getErrorCode(webResourceError);
                        errorBean.errorDesc = errerMsg;
                        errorBean.businessId = "1001";
                        DataFactory.saveH5Error(errorBean);

                        Log.e(TAG, "\"dataType\":\"html_error\"; msg:{" + (errerMsg + ",\"serverIp\":\"" + IpUtils.getDnsIpByUrl(webResourceRequest != null && Build.VERSION.SDK_INT >= 21 && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : "")) + "\"}");
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });

    }
    /**
     * Returns the HTTP status as text, or "none" for a null response, below API 21, or when
     * reading the status throws.
     */
    private static String getErrorCode(WebResourceResponse webResourceResponse) {
        try {
            if (webResourceResponse != null && Build.VERSION.SDK_INT >= 21) {
                return String.valueOf(webResourceResponse.getStatusCode());
            } else {
                return "none";
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return "none";
    }

    /**
     * Same contract for resource errors, but WebResourceError.getErrorCode needs API 23.
     */
    private static String getErrorCode(WebResourceError webResourceError) {
        try {
            if (webResourceError != null && Build.VERSION.SDK_INT >= 23) {
                return String.valueOf(webResourceError.getErrorCode());
            } else {
                return "none";
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        return "none";
    }

    /**
     * Returns "errorCode:<n>;description:<text>;", or an empty string when the error is null or
     * the API level is below 23.
     */
    private static String getWebResourceError(WebResourceError webResourceError) {
        StringBuilder sb = new StringBuilder();
        if (webResourceError != null && Build.VERSION.SDK_INT >= 23) {
            sb.append("errorCode:").append(webResourceError.getErrorCode()).append(";");
            sb.append("description:").append(webResourceError.getDescription()).append(";");
        }
        return sb.toString();
    }

    /**
     * Builds "Url:...;Method:...;RequestHeaders:...;", with the header map in its toString form;
     * returns empty for a null request or below API 21.
     */
    private static String getWebResourceRequestInfo(WebResourceRequest webResourceRequest) {
        StringBuilder sb = new StringBuilder();
        if (webResourceRequest != null && Build.VERSION.SDK_INT >= 21) {
            sb.append("Url:").append(webResourceRequest.getUrl()).append(";");
            sb.append("Method:").append(webResourceRequest.getMethod()).append(";");
            sb.append("RequestHeaders:").append(webResourceRequest.getRequestHeaders()).append(";");
        }
        return sb.toString();
    }

    /**
     * Encoding, MimeType and Data are read on any API level; only status, headers and reason need
     * 21. The body stream goes through IOUtil.convertStreamToString.
     */
    private static String getWebResourceResponse(WebResourceResponse webResourceResponse) {
        StringBuilder sb = new StringBuilder();
        // A null response gives an empty string.
        if (webResourceResponse != null) {

            if (Build.VERSION.SDK_INT >= 21) {
                sb.append("StatusCode:").append(webResourceResponse.getStatusCode()).append(";");
                sb.append("ResponseHeaders :").append(webResourceResponse.getResponseHeaders()).append(";");
                sb.append("ReasonPhrase:").append(webResourceResponse.getReasonPhrase()).append(";");
            }
            sb.append("Encoding:").append(webResourceResponse.getEncoding()).append(";");
            sb.append("MimeType:").append(webResourceResponse.getMimeType()).append(";");
            sb.append("Data:").append(IOUtil.convertStreamToString(webResourceResponse.getData())).append(";");
        }
        return sb.toString();
    }

    /**
     * Builds "url:...;PrimaryError:<n>;" and adds the certificate's toString when a certificate is
     * present. A null url is written as empty, and a null error gives an empty string.
     */
    private static String getSslError(String url, SslError sslerror) {
        StringBuilder sb = new StringBuilder();
        if (sslerror != null) {
            sb.append("url:").append(url == null ? "" : url).append(";");
            sb.append("PrimaryError:" + sslerror.getPrimaryError() + ";");
            if (sslerror.getCertificate() != null) {
                sb.append("CertificateInfo:" + sslerror.getCertificate().toString() + ";");
            }
        }
        return sb.toString();
    }
}
