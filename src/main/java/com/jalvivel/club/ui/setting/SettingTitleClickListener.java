/*
 * Sends every tap on the settings title to DebugHelper.triggerDebugMode, passing the settings
 * activity.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;

import com.jalvivel.club.feature.debug.DebugHelper;

class SettingTitleClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingTitleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugHelper.triggerDebugMode(activity);
    }
}
