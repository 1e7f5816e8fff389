/*
 * Handles the server's reply to a push-enable update sent by AppStartupTask. Only on success is
 * the sent value stored locally; on failure nothing is saved, so the next start sees a mismatch
 * and sends it again.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.common.base.AppPreferences;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class NotificationStatusCallback extends OnNetCallBack<BaseResultData> {
    final AppStartupTask owner;
    final int notificationEnabled;

    NotificationStatusCallback(AppStartupTask owner, int notificationEnabled) {
        this.owner = owner;
        this.notificationEnabled = notificationEnabled;
    }

    @Override
    public void onSuccess(BaseResultData data) {
        AppPreferences.getInstance().setPushEnable(notificationEnabled);
    }

    @Override
    public void onFailed(NetworkException e) {
    }
}
