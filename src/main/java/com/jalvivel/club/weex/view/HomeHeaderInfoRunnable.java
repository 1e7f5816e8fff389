/*
 * A task that, when run, asks the stored component to fire its info event for the given header
 * view. This lets the work be posted to run later.
 */
package com.jalvivel.club.weex.view;

import com.jalvivel.club.ui.view.HomeHeaderView;

class HomeHeaderInfoRunnable implements Runnable {
    final LKHomeHeaderView homeHeaderView;
    final HomeHeaderView headerView;

    HomeHeaderInfoRunnable(LKHomeHeaderView homeHeaderView, HomeHeaderView headerView) {
        this.homeHeaderView = homeHeaderView;
        this.headerView = headerView;
    }

    @Override
    public void run() {
        homeHeaderView.fireComponentInfoEvent(headerView);
    }
}
