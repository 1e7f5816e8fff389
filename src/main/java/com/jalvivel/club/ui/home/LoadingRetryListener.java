/*
 * Connects the loading view's retry button to the fragment, so a retry reloads the whole star mall
 * home through requestStarHome.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.common.view.LoadingListener;

class LoadingRetryListener implements LoadingListener{

    final LxStarMallFragment fragment;

    LoadingRetryListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        this.fragment.requestStarHome();
    }
}
