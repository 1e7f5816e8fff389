/*
 * Passes the logout request's network outcome to SettingActivity.onLogoutResult: null on success,
 * the NetworkException on failure. The activity tells the two cases apart by checking for null.
 */
package com.jalvivel.club.ui.setting;

import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class SettingNetCallBack extends OnNetCallBack<BaseResultData> {
    final SettingActivity activity;

    SettingNetCallBack(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onSuccess(BaseResultData result) {
        this.activity.onLogoutResult(null);
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onFailed(NetworkException error) {
        this.activity.onLogoutResult(error);
    }
}
