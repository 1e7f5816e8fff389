/*
 * Network entity typed to SettingsListResult. loadSettingData uses it to carry the settings-list
 * request: it creates the entity with a null callback and the activity lifecycle, then attaches
 * SettingInfoCallback before HttpManager.doScene.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.account.settings.SettingsListResult;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.netok.BaseEntity;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;

class LogoutRequestEntity extends BaseEntity<SettingsListResult> {
    final SettingActivity activity;

    LogoutRequestEntity(SettingActivity settingActivity, BaseRequestBody baseRequestBody, Observable<ActivityEvent> lifecycle) {
        // The callback is set by the caller (setCallBack).
        super(null, baseRequestBody, SettingsListResult.class, lifecycle);
        this.activity = settingActivity;
    }
}
