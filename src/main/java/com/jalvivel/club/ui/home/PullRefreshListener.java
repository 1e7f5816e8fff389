/*
 * Reacts to a pull-to-refresh gesture from the top. It stops the scroll view from scrolling during
 * the refresh and reloads the star mall home, which also clears the selected type and price tags.
 */
package com.jalvivel.club.ui.home;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.d_2<ScrollView>{

    final LxStarMallFragment fragment;

    PullRefreshListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ScrollView> refreshView) {
        this.fragment.refreshScrollView.setScrollingWhileRefreshingEnabled(false);
        this.fragment.requestStarHome();

    }
}
