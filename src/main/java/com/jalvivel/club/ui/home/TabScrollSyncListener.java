/*
 * Keeps classTabView and coverTabView scrolled to the same positions at both tab levels by copying
 * the new offsets of whichever view scrolled onto the other. The old offsets are not used.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.ui.view.StarTabView;

/**
 * 两个TabBar间的滚动同步回调。
 *   - classTabView  → 向 coverTabView 同步一级/二级滚动位置
 *   - coverTabView  → 向 classTabView  同步一级/二级滚动位置
 */
class TabScrollSyncListener implements StarTabView.OnTabScrollChangeListener {

    private final LxStarMallFragment fragment;

    TabScrollSyncListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabOneLevelScrollChanged(StarTabView v, int l, int t, int ol, int ot) {
        // Compares by identity, so a view that is neither tab bar changes nothing.
        if (v == fragment.classTabView)  fragment.coverTabView.scrollTabOneLevel(l, t);
        else if (v == fragment.coverTabView) fragment.classTabView.scrollTabOneLevel(l, t);
    }

    @Override
    public void onTabTwoLevelScrollChanged(StarTabView v, int l, int t, int ol, int ot) {
        if (v == fragment.classTabView)  fragment.coverTabView.scrollTabTwoLevel(l, t);
        else if (v == fragment.coverTabView) fragment.classTabView.scrollTabTwoLevel(l, t);
    }
}
