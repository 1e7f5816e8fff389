/*
 * Forwards X5 WebView page lifecycle, request and error callbacks to the static X5WebViewManager,
 * which does the monitoring work. The constructor should run before any callback so the manager
 * has a config; while the manager's config is null, its checks skip recording. The two intercept
 * methods are not WebViewClient overrides, so callers must invoke them with a URL themselves.
 */
package com.zaltavel.component.apm.monitor.h5.x5webview;

import android.graphics.Bitmap;

import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ApmX5WebViewClient extends WebViewClient {

    private static APMConfig apmConfig;

    public ApmX5WebViewClient() {
        // Shared static config, replaced by each new instance and pushed to the manager.
        apmConfig = APMConfigManager.getConfig();
        X5WebViewManager.setApmConfig(apmConfig);
    }

    /**
     * 拦截本地资源
     *
     * @param url
     */
    public static void onInterceptLocalRequest(String url) {
        // Static, so it can be called without a client instance; it still relies on a config set
        // by an earlier constructor call.
        X5WebViewManager.onInterceptLocalRequest(url);
    }

    /**
     * 拦截数据
     *
     * @param url
     */
    public void onInterceptRequest(String url) {
        X5WebViewManager.onInterceptRequest(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        X5WebViewManager.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        X5WebViewManager.onPageStarted(view, url, favicon);
    }

    /**
     * Code-and-string form of the load error; the superclass runs first, then the manager records
     * it on a pool thread.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        X5WebViewManager.onReceivedError(view,errorCode,description,failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
        X5WebViewManager.onReceivedHttpError(view,webResourceRequest,webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
        // Unlike the other overrides, the superclass method is not called, so the event goes only
        // to the manager.
        X5WebViewManager.onReceivedSslError(view,sslErrorHandler,error);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // The request-based error form goes to a separate manager overload that reads the code and
        // description from the WebResourceError.
        super.onReceivedError(view, webResourceRequest, webResourceError);
        X5WebViewManager.onReceivedError(view,webResourceRequest,webResourceError);
    }
}
