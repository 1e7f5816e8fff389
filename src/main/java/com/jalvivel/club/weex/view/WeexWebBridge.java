package com.jalvivel.club.weex.view;

import android.webkit.JavascriptInterface;

/**
 * Object that page JavaScript calls into. postMessage passes the message and target origin
 * straight to WeexWebView.onMessage.
 */
class WeexWebBridge {
    final WeexWebView webView;

    WeexWebBridge(WeexWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void postMessage(String message, String targetOrigin) {
        webView.onMessage(message, targetOrigin);
    }
}
