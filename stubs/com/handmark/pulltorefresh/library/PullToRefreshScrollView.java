package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stand-in for the fork's PullToRefreshScrollView (see {@link PullToRefreshBase}). The children
 * declared in XML go into its ScrollView, as in the library. It reports every scroll to the
 * scroll listener and, on each scroll, whether the bottom is reached to the bottom listener.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Bottom listener (obfuscated {@code b_2}). */
    public interface b_2 {
        void a(boolean isToBottom);
    }

    /** Scroll listener (obfuscated {@code c_2}). */
    public interface c_2 {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private b_2 bottomListener;
    private c_2 scrollListener;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(l, t, oldl, oldt);
                }
                if (bottomListener != null) {
                    bottomListener.a(!canScrollVertically(1));
                }
            }
        };
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getRefreshableView() == null || child == getRefreshableView()) {
            super.addView(child, index, params);
            return;
        }
        getRefreshableView().addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnScrollToBottomLintener(b_2 listener) {
        this.bottomListener = listener;
    }

    public void setScrollViewListener(c_2 listener) {
        this.scrollListener = listener;
    }

    /** Scrolls the content by x, y. */
    public void b(int x, int y) {
        getRefreshableView().scrollBy(x, y);
    }
}
