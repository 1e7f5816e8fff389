package com.jalvivel.club.ui.home;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {

    final HomePageFragment fragment;
    final int index;

    HomeTabClickListener(HomePageFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        int beginIndex = fragment.viewPager.getCurrentItem();
        // Clicking the tab that is already selected does nothing.
        if (beginIndex == index) {
            return;
        }
        // Set before the page change, so the scroll listener leaves the indicator to animateIndicator
        // until the pager is idle.
        fragment.canAnimate = true;
        fragment.animateIndicator(beginIndex, index);
        fragment.viewPager.setCurrentItem(index, true);
    }
}
