/*
 * Loads the next rights goods page when the fragment's scroll view reports reaching the bottom,
 * filtering by the currently selected type and price tags.
 */
package com.jalvivel.club.ui.home;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalvivel.club.common.tools.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

class ScrollToBottomListener implements PullToRefreshScrollView.b_2{

    final LxStarMallFragment fragment;

    ScrollToBottomListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void a(boolean isToBottom) {
        if (isToBottom) {
            // Tags go in type-then-price order and empty ones are skipped.
            List<String> tagValues = new ArrayList<>();
            if (EmptyUtils.isNotEmpty(this.fragment.typeTagValueId)) {
                tagValues.add(this.fragment.typeTagValueId);
            }
            if (EmptyUtils.isNotEmpty(this.fragment.priceTagValueId)) {
                tagValues.add(this.fragment.priceTagValueId);
            }

            // A page is requested only when a rights module is bound, more pages exist and no load
            // is pending. The offset is the adapter's item count, so with 20 items loaded the
            // request asks from offset 20.
            if (EmptyUtils.isNotEmpty(this.fragment.currentGoodsModule)
                    && this.fragment.hasNextPage
                    && !this.fragment.loadingMore) {
                this.fragment.loadMoreGoods(this.fragment.currentGoodsModule.getModuleId(), this.fragment.rightsAdapter.getCount(), tagValues);
            }
        }
    }
}
