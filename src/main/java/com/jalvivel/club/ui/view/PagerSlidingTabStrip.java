/*
 * A horizontal scroll view whose single ViewGroup child holds the tabs. When that child is
 * attached, the strip watches it, gives each tab added to it a click listener that reports the
 * tab's current index, and clears the listener when the tab leaves. selectedTab flags one tab
 * selected and smooth-scrolls to centre it, and onScrollChanged forwards every scroll to the
 * optional listener.
 */
package com.jalvivel.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling row of tabs. The tabs are the children of the strip's one child (a
 * LinearLayout declared inside it in the layout); a click on a tab is reported with its position,
 * the selected tab is marked selected and scrolled into view, and every scroll is reported.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnClickTabListener {
        void onClickTab(View v, int pos);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(PagerSlidingTabStrip view, int l, int t, int oldl, int oldt);
    }

    private OnClickTabListener onClickTabListener;
    private ScrollChangeListener scrollChangeListener;
    /** Whether the strip follows a ViewPager; the star mall's strips stand alone. */
    private boolean disableViewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroll bar is hidden so only the tabs themselves show while scrolling.
        setHorizontalScrollBarEnabled(false);
    }

    public void setDisableViewPager(boolean disableViewPager) {
        this.disableViewPager = disableViewPager;
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.onClickTabListener = listener;
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only tabs added to the container after it joins the strip get a click listener; a
        // non-ViewGroup child gets no tab handling at all.
        if (child instanceof ViewGroup) {
            ((ViewGroup) child).setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View tab) {
                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is looked up at click time, so it follows the container's
                            // current order; a tab already removed gives -1 and is ignored.
                            int pos = tabContainer().indexOfChild(v);
                            if (onClickTabListener != null && pos >= 0) {
                                onClickTabListener.onClickTab(v, pos);
                            }
                        }
                    });
                }

                @Override
                public void onChildViewRemoved(View parent, View tab) {
                    // The removed tab no longer reports clicks, even if it is added somewhere
                    // else.
                    tab.setOnClickListener(null);
                }
            });
        }
    }

    private ViewGroup tabContainer() {
        // Returns null when the strip has no child or its first child is not a ViewGroup, and
        // callers must then skip tab work.
        return getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
    }

    /** Marks the tab at pos selected, the others not, and scrolls it into view. */
    public void selectedTab(int pos) {
        ViewGroup tabs = tabContainer();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // An out-of-range pos, such as -1, leaves every tab unselected.
            tabs.getChildAt(i).setSelected(i == pos);
        }
        if (pos >= 0 && pos < tabs.getChildCount()) {
            View tab = tabs.getChildAt(pos);
            // Centres the tab: with the tab's left at 500, the tab 100 wide and the strip 300
            // wide, the target is 500 - (300 - 100) / 2 = 400. The result is clamped at 0 for tabs
            // near the start.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback fires for every scroll, whether from a drag, a fling or selectedTab's
        // smooth scroll.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
