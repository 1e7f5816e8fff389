/*
 * Acts as a nested-scrolling parent for every vertical scroll. In pre-scroll, it moves its own
 * scrollY between 0 and the first child's height before the scrolling child sees the distance.
 * Scrolling up hides the header first; scrolling down brings it back only after the child has
 * reached its top.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose header scrolls away before its content: a vertical scroll starting on
 * the layout goes to the layout itself until the header is out of view, then to the child view
 * that currently scrolls (the page shown in the pager), which is set here.
 */
public class NestedScrollLinearLayout extends LinearLayout {

    private View nestedScrollChildView;

    public NestedScrollLinearLayout(Context context) {
        super(context);
    }

    public NestedScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedScrollChildView(View view) {
        this.nestedScrollChildView = view;
    }

    private int headerHeight() {
        // With a single child there is no header, so the height is 0 and the layout never moves.
        return getChildCount() > 1 ? getChildAt(0).getHeight() : 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // When a child view is set, scrolls from views outside it pass untouched; with none set,
        // every vertical nested scroll is handled.
        if (nestedScrollChildView != null && target != nestedScrollChildView
                && !isDescendant(nestedScrollChildView, target)) {
            return;
        }
        boolean hideHeader = dy > 0 && getScrollY() < headerHeight();
        // canScrollVertically(-1) is false when the target is at its top, so the header returns
        // only after the content has scrolled back fully.
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            // Clamped to 0..header. With header 200, scrollY 180 and dy 50, to is 200, so 20 px is
            // consumed and the remaining 30 reach the target.
            int to = Math.max(0, Math.min(headerHeight(), getScrollY() + dy));
            consumed[1] = to - getScrollY();
            scrollTo(0, to);
        }
    }

    private static boolean isDescendant(View parent, View view) {
        // Walks up the parent chain, which ends at the window's root parent because that parent is
        // not a View.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
