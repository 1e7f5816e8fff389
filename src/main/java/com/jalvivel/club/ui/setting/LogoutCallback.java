/*
 * Network callback for the WxLogoutRequest sent by requestLogoutByCode. Both outcomes go to
 * SettingActivity.onLogoutResult, null on success and the NetworkException on failure, so the
 * local logout and finish happen either way.
 */
package com.jalvivel.club.ui.setting;

import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class LogoutCallback extends OnNetCallBack<BaseResultData> {
    final SettingActivity activity;

    LogoutCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onSuccess(BaseResultData baseResultData) {
        activity.onLogoutResult(null);
    }

    @Override
    public void onFailed(NetworkException networkException) {
        activity.onLogoutResult(networkException);
    }
}
