/*
 * Watches layout changes and records rootLayout's measured height in pendingIndex, with -1
 * standing for no root layout.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

class ToolbarLayoutChangeListener implements View.OnLayoutChangeListener {

    final HomeActivity activity;

    ToolbarLayoutChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int currentIndex = activity.rootLayout == null ? -1 : activity.rootLayout.getMeasuredHeight();
        // -1 means there is no earlier height, so the first layout only records one; a later
        // change, for example from 1800 to 1200, sets sStarted.
        if (activity.pendingIndex != -1 && activity.pendingIndex != currentIndex) {
            activity.pendingIndex = currentIndex;
            HomeActivity.sStarted = true;
        }
        activity.pendingIndex = currentIndex;
    }
}
