/*
 * Web view that sorts each scroll change into reaching the bottom, reaching the top or an ordinary
 * scroll, and reports it to one optional listener. With no listener, only the base scroll handling
 * runs.
 */
package com.jalvivel.club.web.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class MyScrollWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null == mOnScrollChangeListener) {
            return;
        }

        // Bottom means the scaled content height is within 1 px of height plus scrollY: content
        // 2000 at scale 1.5 is 3000, which is reached with height 800 at scrollY 2200. This test
        // runs first, so content that fits inside the view reports page end, not top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
}
