/*
 * View click handler that only forwards the click to the fragment's onGameShakeClick; the view
 * argument is unused.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

class HomePageSearchClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    HomePageSearchClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onGameShakeClick();
    }
}
