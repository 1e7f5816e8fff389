/*
 * WebViewClient that forwards page start and finish, load errors, HTTP errors and SSL errors to
 * NativeWebViewManager, which records them only while H5 monitoring is enabled. The local hit
 * counters move only through onInterceptRequest and the static onInterceptLocalRequest. Code that
 * intercepts requests has to call the first for each request and the second for each one it
 * answers from local files. The counts are then saved when the page finishes.
 */
package com.zaltavel.component.apm.monitor.h5.nativewebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;

public class ApmNativeWebViewClient extends WebViewClient {

    private static APMConfig apmConfig;

    /**
     * Each new instance rereads the config and replaces the one in NativeWebViewManager. That
     * field is static, so the last client built decides for every WebView.
     */
    public ApmNativeWebViewClient() {
        apmConfig = APMConfigManager.getConfig();
        NativeWebViewManager.setApmConfig(apmConfig);
    }

    /**
     * 外部在WebViewClient#shouldInterceptRequest中命中本地资源时调用，用于计算本地命中率
     *
     * @param url 拦截资源url
     */
    public static void onInterceptLocalRequest(String url) {
        NativeWebViewManager.onInterceptLocalRequest(url);
    }

    /**
     * An instance method, unlike onInterceptLocalRequest; both feed the same shared counters.
     */
    public void onInterceptRequest(String url) {
        NativeWebViewManager.onInterceptRequest(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        NativeWebViewManager.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        NativeWebViewManager.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        NativeWebViewManager.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        NativeWebViewManager.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The error is reported before super runs; the platform's default handling cancels the
        // load through the handler.
        NativeWebViewManager.onReceivedSslError(view, handler, error);
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Request-based overload from API 23; like the older int-code overload, it ends up as an
     * H5_PAGE_ERROR record.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        NativeWebViewManager.onReceivedError(view, request, error);
    }
}
