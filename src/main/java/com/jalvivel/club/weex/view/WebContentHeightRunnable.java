/*
 * Measures the web content's natural height and sends it to the page as a "pageheight" event with
 * a "height" entry. It also logs the number.
 */
package com.jalvivel.club.weex.view;

import android.view.View;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;

class WebContentHeightRunnable implements Runnable {

    final WeexWebView webView;

    WebContentHeightRunnable(WeexWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        // With UNSPECIFIED in both directions, the measured height comes from the content, not
        // from the view's current bounds. That is why the inner web view's measured height is read
        // right after this call.
        webView.mCWVProductDetailWebView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int contentHeight = webView.mCWVProductDetailWebView.getWebView().getMeasuredHeight();
        HashMap<String, Object> map = new HashMap<>();
        map.put("height", contentHeight);
        webView.fireEvent("pageheight", map);
        Log.e("WeexWebView", "webview contentHeight=" + contentHeight);
    }
}
