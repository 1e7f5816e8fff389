/*
 * Handles the star mall aggregation response for LxStarMallFragment. Both outcomes first re-enable
 * scrolling during refresh and hide the progress indicator. Then success hides the loading view
 * and binds the data, while failure turns the loading view into an error display.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.R;
import com.jalvivel.club.clipboard.StarAggregationRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * 星值商城首页数据回调。
 * 成功：结束刷新与加载状态，绑定星值数据并触发 checkAndWarnPointExpire()。
 * 失败：展示错误提示。
 */
class StarMallInfoCallback extends OnNetCallBack<StarAggregationRequest.StarAggregationResult> {

    private final LxStarMallFragment fragment;

    StarMallInfoCallback(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StarAggregationRequest.StarAggregationResult result) {
        fragment.refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        fragment.refreshScrollView.h();
        fragment.hideProgress();
        fragment.loadingHelper.hide();
        fragment.bindStarData(result.getLxStarBean());
        // Runs only after the new star data has been bound.
        fragment.checkAndWarnPointExpire();
    }

    @Override
    public void onFailed(NetworkException exception) {
        fragment.refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        fragment.refreshScrollView.h();
        fragment.hideProgress();
        // Shows the generic server-error string together with the request's error code.
        fragment.loadingHelper.showErrorInfo(
                fragment.getResources().getString(R.string.error_network_server),
                exception.getErrorCode());
    }
}
