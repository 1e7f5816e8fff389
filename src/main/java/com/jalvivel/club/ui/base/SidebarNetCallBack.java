package com.jalvivel.club.ui.base;

import com.jalvivel.club.clipboard.SidebarRequest.SidebarResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * Callback for the sidebar request. On success it marks the config loaded, hides progress, stores
 * the red-point keys and starts fetching them, then stores the setting and scan lists and gives
 * them to netAdapter and scanAdapter. On failure it only hides progress.
 */
class SidebarNetCallBack extends OnNetCallBack<SidebarResult> {

  final SidebarFragment fragment;

  SidebarNetCallBack(SidebarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(SidebarResult pDefaultState) {
    fragment.configLoaded = true;
    fragment.hideProgress();
    fragment.redPointKeys = pDefaultState.mRedPointArray;
    fragment.fetchRedPoints(fragment.mActivity, fragment.redPointKeys);

    fragment.settingItems = pDefaultState.mNetList;
    fragment.scanItems = pDefaultState.mScanList;
    fragment.netAdapter.setItems(fragment.settingItems);
    fragment.scanAdapter.setItems(fragment.scanItems);
  }

  @Override
  public void onFailed(NetworkException pNetworkException) {
    fragment.hideProgress();
  }
}
