/*
 * Applies one timeline response to its fragment. loadMore, fixed at creation, decides between
 * appending with finishLoadMore and replacing with finishRefresh. On success it stores nextOffset,
 * shows the empty panel for an empty list and enables load-more only while hasNextPage holds. On
 * failure it shows the error panel only when nothing is listed yet, and it always shows a toast.
 */
package com.jalvivel.club.ui.home.timeline;

import com.jalvivel.club.clipboard.CenterGoodsRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class TimelineNetCallback extends OnNetCallBack<CenterGoodsRequest.CenterGoodsResult> {
    final HomeTimelineFragment fragment;
    final boolean loadMore;

    TimelineNetCallback(HomeTimelineFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(CenterGoodsRequest.CenterGoodsResult result) {
        if (fragment.adapter.getItemCount() <= 0) {
            // Runs before the isAdded check, so the spinner is dismissed even for a fragment that
            // is no longer added.
            fragment.hideProgress();
        }
        if (!fragment.isAdded()) return;

        fragment.loadingHelper.hide();
        fragment.nextOffset = result.nextOffset;
        if (loadMore) {
            fragment.adapter.addData(result.list);
            fragment.refreshLayout.finishLoadMore(0);
        } else {
            fragment.refreshLayout.finishRefresh(0);
            fragment.adapter.setData(result.list);
            // Example: a reload returning 2 items with hasNextPage chains straight into a
            // load-more from nextOffset.
            if (fragment.adapter.getItemCount() <= 2 && result.hasNextPage) {
                //首页数据过少时继续加载下一页
                fragment.loadData(true);
            }
        }
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.loadingHelper.setEmptyInfo("惊喜来自不期而遇");
            fragment.loadingHelper.showEmptyData();
        } else {
            fragment.loadingHelper.hide();
        }
        fragment.refreshLayout.setEnableLoadMore(result.hasNextPage);
        fragment.refreshLayout.setEnableAutoLoadMore(result.hasNextPage);
    }

    @Override
    public void onFailed(NetworkException e) {
        // When rows are already shown, a failure leaves them in place and only finishes the
        // indicator and shows the toast.
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.hideProgress();
            fragment.loadingHelper.showErrorInfo(e.getMessage(), e.getErrorCode());
        }
        if (loadMore) {
            fragment.refreshLayout.finishLoadMore(0);
        } else {
            fragment.refreshLayout.finishRefresh(0);
        }
        fragment.toastShort(e.getMessage());
    }
}
