package com.jalvivel.club.weex.view;

import android.view.MotionEvent;

import com.zaltavel.component.webview.WvScrollYListener;

/**
 * Decides, on each vertical scroll step, whether the web view keeps touch gestures or lets an
 * outer scroll container take them. It does nothing while the page has scrolling turned off.
 */
class WebViewScrollListener implements WvScrollYListener {

    final WeexWebView webView;

    WebViewScrollListener(WeexWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onScrollY(MotionEvent event, int scrollY) {
        // 前端关闭滚动时不处理
        if (!webView.mScrollEnable) {
            return;
        }
        // Only when the web view is set up, the gesture is not upward, and the content is at the
        // very top (scrollY 0) are gestures released to the parent. In every other case with
        // scrollY >= 0 the later branches keep them. For example, scrollY 0 with initWebViewed
        // false falls through to the final block and requests true.
        if (webView.initWebViewed && !webView.mCWVProductDetailWebView.getScrollDirectionUp() && scrollY == 0) {
            //webview 手势拦截  要放给外层scrollview滑动
            webView.mCWVProductDetailWebView.requestDisallowInterceptTouchEvent(false);
            return;
        } else if (webView.mCWVProductDetailWebView.getScrollDirectionUp() && scrollY >= 0) {
            //webview 手势拦截  不要放给外层scrollview滑动
            webView.mCWVProductDetailWebView.requestDisallowInterceptTouchEvent(true);
        }

        if (!webView.mCWVProductDetailWebView.getScrollDirectionUp() && scrollY >= 0) {
            //webView 手势拦截  不要放给外层scrollview滑动
            webView.mCWVProductDetailWebView.requestDisallowInterceptTouchEvent(true);
        }
    }
}
