/*
 * Feeds page events into the owning WeexWebView: records the page origin, installs a postMessage
 * bridge shim, and requests content height once progress hits 100.
 */
package com.jalvivel.club.weex.view;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltavel.component.webview.CustomWebViewClient;
import com.tencent.smtt.sdk.WebView;

class WeexWebViewClient extends CustomWebViewClient {

    final WeexWebView webView;

    WeexWebViewClient(WeexWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Resources loaded before progress reaches 100 trigger no height request.
        if (webView.progress == 100) {
            webView.getWebContentHeight();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Uri uri = Uri.parse(url);
        webView.pageOrigin = uri.getScheme() + "://" + uri.getAuthority();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The shim ignores null messages and empty targetOrigin, sending the rest as JSON to the
        // native bridge.
        webView.evaluateJS("javascript:(window.postMessage = function(message, targetOrigin) {if (message == null || !targetOrigin) return;__WEEX_WEB_VIEW_BRIDGE.postMessage(JSON.stringify(message), targetOrigin);})");
        if (webView.progress == 100) {
            webView.getWebContentHeight();
        }
    }
}
