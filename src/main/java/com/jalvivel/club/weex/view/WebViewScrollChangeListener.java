package com.jalvivel.club.weex.view;

import com.jalvivel.club.web.view.MyScrollWebView;

/**
 * Sends every scroll callback from the scrolling web view, including reaching the end or the top,
 * to the same WeexWebView.onScroll with the same four values.
 */
class WebViewScrollChangeListener implements MyScrollWebView.OnScrollChangeListener {

    final WeexWebView webView;

    WebViewScrollChangeListener(WeexWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
        webView.onScroll(l, t, oldl, oldt);
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {
        webView.onScroll(l, t, oldl, oldt);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        webView.onScroll(l, t, oldl, oldt);
    }
}
