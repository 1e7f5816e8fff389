/*
 * Retry on the loading panel restarts from offset 0 through loadData(false), which shows progress
 * again while the list is empty.
 */
package com.jalvivel.club.ui.home.timeline;

import com.jalvivel.club.common.view.LoadingListener;

class TimelineRetryListener implements LoadingListener {

    final HomeTimelineFragment fragment;

    TimelineRetryListener(HomeTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.loadData(false);
    }
}
