/*
 * Connects the loading view's retry action to the fragment, so pressing retry runs reloadHomeData
 * again.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.common.view.LoadingListener;

class HomePageLoadingListener implements LoadingListener {
    final HomePageFragment fragment;

    HomePageLoadingListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.reloadHomeData();
    }
}
