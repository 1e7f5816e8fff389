package com.jalvivel.club.weex.view;

import com.zaltavel.component.webview.CustomWebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client that saves each load progress value into WeexWebView.progress. WeexWebViewClient
 * reads it to tell when loading is complete.
 */
class WeexWebChromeClient extends CustomWebChromeClient {

    final WeexWebView webView;

    WeexWebChromeClient(WeexWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The super call runs first so the base client's own progress handling is kept.
        super.onProgressChanged(view, newProgress);
        webView.progress = newProgress;
    }
}
