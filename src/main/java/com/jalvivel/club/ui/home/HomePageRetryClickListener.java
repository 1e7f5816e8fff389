/*
 * View click handler that only forwards to the fragment's trackHomeClick; the clicked view is
 * ignored.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

class HomePageRetryClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    HomePageRetryClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackHomeClick();
    }
}
