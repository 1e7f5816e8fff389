package com.jalvivel.club.ui.home.timeline;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * b reloads from offset 0 and a requests the page at nextOffset; it is registered through
 * setOnRefreshLoadMoreListener.
 */
class TimelineRefreshListener implements d_2 {
    final HomeTimelineFragment fragment;

    TimelineRefreshListener(HomeTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(l refreshLayout) {
        fragment.loadData(false);
    }

    @Override
    public void a(l refreshLayout) {
        fragment.loadData(true);
    }
}
