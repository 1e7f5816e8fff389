/*
 * Invokes onPageSelected(0) on the fragment's page-change listener directly, so first-page
 * tracking and tab selection run without any swipe.
 */
package com.jalvivel.club.ui.home;

class HomePageSelectRunnable implements Runnable {

    final HomePageFragment fragment;

    HomePageSelectRunnable(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pageChangeListener.onPageSelected(0);
    }
}
