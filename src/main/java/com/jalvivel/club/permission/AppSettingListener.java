/*
 * Button handler for the app-permission settings dialog. Agreeing opens the app's system settings
 * page through AppSettingsNavigator with the stored context; declining does nothing.
 */
package com.jalvivel.club.permission;

import android.content.Context;

import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.ui.view.dialog.AppPermissionDialog;

final class AppSettingListener implements AppPermissionDialog.OnBtnClickListener {
    final Context context;

    AppSettingListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAgree() {
        AppSettingsNavigator.openAppSettings(this.context);
    }

    @Override
    public void onDisAgree() {
    }
}
