/*
 * Network callback for the red-point config request. On success it passes the returned
 * redPointList to the fragment's applyRedPoints. Failures are ignored, so red points are left as
 * they were.
 */
package com.jalvivel.club.ui.base;

import com.jalvivel.club.common.view.redpoint.GetRedPointConfigBean;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class RedPointConfigCallBack extends OnNetCallBack<GetRedPointConfigBean> {

  final SidebarFragment fragment;

  RedPointConfigCallBack(SidebarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(GetRedPointConfigBean pDefaultState) {
    fragment.applyRedPoints(pDefaultState.redPointList);
  }

  @Override
  public void onFailed(NetworkException pNetworkException) {
  }
}
