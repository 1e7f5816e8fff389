package com.jalvivel.club.ui.setting;

import com.jalvivel.club.account.settings.SettingsListResult;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.netok.BaseEntity;

import rx.g_2;

/**
 * Used by loadSettingData to send the settings list request. The activity reference is only
 * stored.
 */
class LogoutRequestEntity extends BaseEntity<SettingsListResult> {
    final SettingActivity activity;

    LogoutRequestEntity(SettingActivity settingActivity, BaseRequestBody baseRequestBody, g_2 lifecycle) {
        super(baseRequestBody, lifecycle);
        this.activity = settingActivity;
    }
}
