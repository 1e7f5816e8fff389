/*
 * Adds up the list's vertical scroll and turns it into a progress ratio. The header uses that
 * ratio to animate its host view while the list scrolls.
 */
package com.jalvivel.club.weex.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class HeaderScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Running sum of every dy this listener has seen. It is never reset, so it is only correct if
     * the listener is attached from the top of the list.
     */
    int scrollDistance;

    final LKHomeHeaderView headerView;

    HeaderScrollListener(LKHomeHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        scrollDistance += dy;

        // The max must be positive, so a zero or unset max never reaches the division. Example:
        // 150 scrolled over a max of 300 gives 0.5. The result is not clamped.
        if (headerView.isValid() && !(headerView.mMaxScrollDistance <= 0)) {
            float progress = scrollDistance / headerView.mMaxScrollDistance;
            headerView.getHostView().animateOnScroll(progress);
        }
    }
}
