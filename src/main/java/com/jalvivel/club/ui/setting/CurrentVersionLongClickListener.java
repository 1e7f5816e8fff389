/*
 * Long press on the version label toasts the app channel code from BaseApp; returning true
 * consumes the press so no click follows.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;

import com.jalvivel.club.common.base.BaseApp;

class CurrentVersionLongClickListener implements View.OnLongClickListener {
    final SettingActivity activity;

    CurrentVersionLongClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.toastShort("ChannelCode:" + BaseApp.getInstance().getChannel());
        return true;
    }
}
