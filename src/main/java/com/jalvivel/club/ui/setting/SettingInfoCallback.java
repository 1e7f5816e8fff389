/*
 * Handles the settings-list response for SettingActivity. Both outcomes hide progress and then
 * call buildSettingItems and setupAdapter in that order, since the adapter is built from the
 * finished list. Only success replaces the rows and red point data with the server's and then
 * fetches red point state.
 */
package com.jalvivel.club.ui.setting;

import android.os.Build;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.redpoint.RedPointUtil;
import com.jalvivel.club.account.settings.SettingItem;
import com.jalvivel.club.account.settings.SettingsListResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class SettingInfoCallback extends OnNetCallBack<SettingsListResult> {
    final SettingActivity activity;

    SettingInfoCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onSuccess(SettingsListResult settingsListResult) {
        activity.hideProgress();
        activity.settingItems = settingsListResult.mSettingPrivateList;
        // An empty server list gets the local defaults, which hold this row too.
        if (Build.VERSION.SDK_INT >= 23 && !activity.settingItems.isEmpty()) {
            SettingItem settingItem = new SettingItem();
            settingItem.title = activity.getString(R.string.setting_system_permissions);
            settingItem.key = SettingActivity.SETTING_MANAGER_PERMISSION;
            // Server rows get the permissions row just before their last row: [A, B, C] becomes
            // [A, B, permissions, C].
            activity.settingItems.add(activity.settingItems.size() - 1, settingItem);
        }
        activity.redPointArray = settingsListResult.mRedPointArray;
        activity.buildSettingItems();
        activity.setupAdapter();
        // Red point data is fetched last, after the rows and the adapter are in place.
        RedPointUtil.getRedPointData(activity, activity.redPointArray);
    }

    @Override
    public void onFailed(NetworkException networkException) {
        // settingItems keeps what it held, which is empty on a first load, so buildSettingItems
        // adds the defaults.
        activity.toastShort(networkException.getMessage());
        activity.hideProgress();
        activity.buildSettingItems();
        activity.setupAdapter();
    }
}
