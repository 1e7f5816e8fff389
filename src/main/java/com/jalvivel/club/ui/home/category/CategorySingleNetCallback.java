/*
 * Applies the result of a FragmentCategorySingle page request to the fragment's list, refresh
 * layout and loading helper. The isRefresh flag holds the isLoadMore value passed by loadData:
 * true appends the page and ends a load-more, false replaces the list and ends a pull-to-refresh.
 * On success it stores the server's next offset and allows more loading only while hasNextPage is
 * true. On failure it toasts the message and shows the error state only when the list is empty.
 */
package com.jalvivel.club.ui.home.category;

import com.jalvivel.club.clipboard.CenterGoodsRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class CategorySingleNetCallback extends OnNetCallBack<CenterGoodsRequest.CenterGoodsResult> {
    final FragmentCategorySingle fragment;
    final boolean isRefresh;

    CategorySingleNetCallback(FragmentCategorySingle fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(CenterGoodsRequest.CenterGoodsResult result) {
        // Runs before the isAdded check, so the progress is hidden even after the fragment has
        // been detached.
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.hideProgress();
        }

        if (!fragment.isAdded()) {
            return;
        }
        fragment.mLhCategorySingle.hide();
        fragment.offset = result.nextOffset;
        if (isRefresh) {
            fragment.adapter.addData(result.list);
            fragment.mRefreshLayout.finishLoadMore(0);
        } else {
            fragment.mRefreshLayout.finishRefresh(0);
            fragment.adapter.setData(result.list);

            // Tops up a short first page: e.g. a refresh that returns 2 items with hasNextPage
            // true at once requests the next page at the offset just stored.
            if (fragment.adapter.getItemCount() <= 2 && result.hasNextPage) {
                fragment.loadData(true);
            }
        }

        if (fragment.adapter.getItemCount() <= 0) {
            fragment.mLhCategorySingle.setEmptyInfo("惊喜来自不期而遇");
            fragment.mLhCategorySingle.showEmptyData();
        } else {
            fragment.mLhCategorySingle.hide();
        }

        fragment.mRefreshLayout.setEnableLoadMore(result.hasNextPage);
        fragment.mRefreshLayout.setEnableAutoLoadMore(result.hasNextPage);
    }

    @Override
    public void onFailed(NetworkException exception) {
        fragment.toastShort(exception.getMessage());
        if (fragment.adapter.getItemCount() <= 0) {
            fragment.hideProgress();
            fragment.mLhCategorySingle.showErrorInfo(exception.getMessage(), exception.getErrorCode());
        }
        if (isRefresh) {
            fragment.mRefreshLayout.finishLoadMore(0);
        } else {
            fragment.mRefreshLayout.finishRefresh(0);
        }
    }
}
