/*
 * Receives the home category query. Both outcomes hide the progress indicator. Success hides the
 * loading view and binds the result into the fragment. Failure shows the error message and code on
 * the loading view, and also as a short toast.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.CategoryQueryRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class HomePageDataCallback extends OnNetCallBack<CategoryQueryRequest.CategoryQueryResult> {
    final HomePageFragment fragment;

    HomePageDataCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CategoryQueryRequest.CategoryQueryResult result) {
        fragment.hideProgress();
        fragment.loadingHelper.hide();
        fragment.bindHomeData(result);

    }

    @Override
    public void onFailed(NetworkException error) {
        fragment.hideProgress();
        fragment.loadingHelper.showErrorInfo(error.getMessage(), error.getErrorCode());
        fragment.toastShort(error.getMessage());
    }
}
