/*
 * Turns the protocol check reply into a count for AccountApi.PointsCountCallback. The count is 1
 * when the sign status is "1" and 0 when the reply or bean is empty or the status differs. It is
 * -1 when the request fails.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.model.requestbody.bean.SignStatusBean;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class SignStatusCallback extends OnNetCallBack<ProtocolCheckRequest.ProtocolCheckResult> {
    final AccountApi.PointsCountCallback listener;

    SignStatusCallback(AccountApi.PointsCountCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ProtocolCheckRequest.ProtocolCheckResult protocolCheckResult) {
        // The outer test covers both a null listener and an empty result, and the inner check
        // reports 0 only in the second case.
        if (null == listener || !EmptyUtils.isNotEmpty(protocolCheckResult)) {
            if (null != listener) {
                listener.onCount(0);
            }
        } else {
            SignStatusBean signStatusBean = protocolCheckResult.getSignStatusBean();
            // Any status other than exactly "1", such as "0" or null, counts as 0.
            if (!EmptyUtils.isNotEmpty(signStatusBean) || !"1".equals(signStatusBean.getStatus())) {
                listener.onCount(0);
            } else {
                listener.onCount(1);
            }
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (null != listener) {
            listener.onCount(-1);
        }
    }
}
