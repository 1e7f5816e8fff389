/*
 * Passes an update check response to AccountApi.UpdateCallback. A non-empty result hands its
 * updateBean to onUpdate, while an empty result or a network failure calls onFail.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.update.UpdateResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class UpdateCheckCallback extends OnNetCallBack<UpdateResultData> {
    final AccountApi.UpdateCallback listener;

    UpdateCheckCallback(AccountApi.UpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UpdateResultData updateResultData) {
        // A null listener also lands in this branch, and then the result is dropped.
        if (null == listener || !EmptyUtils.isNotEmpty(updateResultData)) {
            if (null != listener) {
                listener.onFail();
            }
        } else {
            listener.onUpdate(updateResultData.updateBean);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (null != listener) {
            listener.onFail();
        }
    }
}
