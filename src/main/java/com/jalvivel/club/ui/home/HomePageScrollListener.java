/*
 * Moves the category indicator as the pager scrolls, interpolating its left edge and width between
 * neighbouring tabs. The tabs are looked up in categoryContainer by their position as a string
 * tag. It stays out of the way while canAnimate is set, and page selection drives the stay and
 * click tracking.
 */
package com.jalvivel.club.ui.home;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

class HomePageScrollListener implements ViewPager.OnPageChangeListener {

    int currentPosition;
    /**
     * These hold the geometry captured when a drag starts; swipe interpolation begins from them,
     * not from the tabs' current values.
     */
    float indicatorLeft;
    float indicatorWidth;
    boolean goingRight;
    final HomePageFragment fragment;
    boolean settled;
    boolean debug;

    HomePageScrollListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = fragment.viewPager.getCurrentItem();
            // Going idle ends any tap animation and hands the indicator back to scroll tracking.
            fragment.canAnimate = false;
            settled = true;
            if (debug) {
                Log.i("lx", "SCROLL_STATE_IDLE");
            }
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            if (debug) {
                Log.i("lx", "SCROLL_STATE_SETTLING");
            }
            settled = false;
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (debug) {
                Log.i("lx", "SCROLL_STATE_DRAGGING");
            }
            settled = false;
            View currentCenterTag = fragment.categoryContainer.findViewWithTag(String.valueOf(currentPosition));
            indicatorWidth = currentCenterTag.getMeasuredWidth();
            indicatorLeft = currentCenterTag.getLeft();
            fragment.indicatorView.move(indicatorLeft, indicatorWidth);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.canAnimate && !settled) {
            return;
        }
        // The pager reports the left of the two visible pages, so this equals currentPosition only
        // when moving toward the next page.
        goingRight = (position == currentPosition);
        if (debug) {
            Log.e("lx", "position=" + position + ", positionOffset=" + positionOffset + ", goingRight=" + goingRight);
        }
        View beginTag = fragment.categoryContainer.findViewWithTag(String.valueOf(position));
        View endTag = fragment.categoryContainer.findViewWithTag(String.valueOf(position + 1));
        if (positionOffset == 0) {
            indicatorWidth = beginTag.getMeasuredWidth();
            indicatorLeft = beginTag.getLeft();
            fragment.indicatorView.move(indicatorLeft, indicatorWidth);
            return;
        }
        float width;
        float left;
        if (goingRight) {
            // Example: the begin tab has width 60 at left 0 and the next tab has width 80 at left
            // 60. An offset of 0.5 gives width 70 and left 30.
            width = indicatorWidth + (endTag.getMeasuredWidth() - beginTag.getMeasuredWidth()) * positionOffset;
            left = indicatorLeft + (endTag.getLeft() - beginTag.getLeft()) * positionOffset;
        } else {
            // Moving back, the base is the right-hand tab. With the same tabs and an offset of
            // 0.25, width is 80 - 20 × 0.75 = 65 and left is 60 - 60 × 0.75 = 15.
            width = indicatorWidth + (beginTag.getMeasuredWidth() - endTag.getMeasuredWidth()) * (1f - positionOffset);
            left = indicatorLeft + (beginTag.getLeft() - endTag.getLeft()) * (1f - positionOffset);
        }
        fragment.indicatorView.move(left, width);
    }

    @Override
    public void onPageSelected(int position) {
        // Stay time is reported for the old index before currentIndex and resumeTime are replaced;
        // in the other order it would be credited to the new page.
        fragment.trackCategoryStay(fragment.currentIndex);
        fragment.currentIndex = position;
        fragment.resumeTime = System.currentTimeMillis();
        fragment.trackCategoryClick(position);
        fragment.selectTab(position);
    }
}
