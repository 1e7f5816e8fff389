/*
 * Shows the pinned copy of the tab bar once classTabView scrolls up to a fixed line below the
 * status bar and hides it again when the tab moves back below that line. The decision uses the
 * tab's on-screen Y position, read on each scroll event.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalvivel.club.common.tools.AppUtils;

/**
 * TabBar 吸顶显隐回调。
 * 监听 PullToRefreshScrollView 滚动，根据 classTabView 在屏幕中的 Y 坐标
 * 决定是否显示 coverTabView（吸顶 TabBar）。
 */
class TabBarVisibilityListener implements PullToRefreshScrollView.c_2 {

    private final LxStarMallFragment fragment;

    TabBarVisibilityListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int l, int t, int old_l, int old_t) {
        int[] location = new int[2];
        fragment.classTabView.getLocationOnScreen(location);
        int tabY = location[1];
        // Recomputed and stored on every event. With density 3 and a 72 px status bar the line is
        // 72 + 78*3 = 306 px.
        fragment.scrollTargetOffset = fragment.statusBarHeight
                + AppUtils.dp2px(fragment.getActivity(), 78.0F);

        // The visibility checks make each call change the cover only when crossing the line, not
        // on every scroll event.
        if (tabY <= fragment.scrollTargetOffset
                && (fragment.coverTabView.getVisibility() == View.GONE
                || fragment.coverTabView.getVisibility() == View.INVISIBLE)) {
            fragment.coverTabView.setVisibility(View.VISIBLE);
        }
        if (tabY > fragment.scrollTargetOffset
                && fragment.coverTabView.getVisibility() == View.VISIBLE) {
            fragment.coverTabView.setVisibility(View.GONE);
        }
    }
}
