/*
 * A task that, when run, asks the stored page header to fire its info event for the given header
 * view. This lets the work be posted and run later.
 */
package com.jalvivel.club.weex.view;

import com.jalvivel.club.ui.view.HomePageHeaderView;

class HomePageHeaderInfoRunnable implements Runnable {
    final WeexHomePageHeader header;
    final HomePageHeaderView homePageHeaderView;

    HomePageHeaderInfoRunnable(WeexHomePageHeader header, HomePageHeaderView homePageHeaderView) {
        this.header = header;
        this.homePageHeaderView = homePageHeaderView;
    }

    @Override
    public void run() {
        header.fireComponentInfoEvent(homePageHeaderView);
    }
}
