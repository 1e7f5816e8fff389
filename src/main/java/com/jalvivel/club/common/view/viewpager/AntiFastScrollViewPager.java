/*
 * Records the pager's scroll state through a page-change listener registered in the constructor,
 * and claims every touch while that state is settling. Interception keeps children from seeing the
 * touch and onTouchEvent swallows it, so no new drag starts until the page comes to rest.
 */
package com.jalvivel.club.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that takes no new swipe while a page is still settling, so fast repeated swipes turn
 * one page at a time.
 */
public class AntiFastScrollViewPager extends ViewPager {

    private int scrollState = SCROLL_STATE_IDLE;

    public AntiFastScrollViewPager(Context context) {
        // Both constructors end in the two-argument one, so the listener is registered once
        // whichever is used.
        this(context, null);
    }

    public AntiFastScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollState == SCROLL_STATE_SETTLING) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollState == SCROLL_STATE_SETTLING) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
