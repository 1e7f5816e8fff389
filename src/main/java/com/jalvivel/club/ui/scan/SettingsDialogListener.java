/*
 * Positive-button handler of the camera-failure dialog: opens system settings from
 * getCrtActivity(). If that throws, it shows a toast and finishes the activity instead; on success
 * the activity is not finished.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

import com.zaltavel.component.tools.GotoAPPSystemSetting;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final FqlIDCardScanActivity activity;

    SettingsDialogListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            GotoAPPSystemSetting.gotoSystemSetting(this.activity.getCrtActivity());
        } catch (Exception e) {
            this.activity.toastShort("未知异常，无法跳转设置页面！");
            this.activity.finish();
        }
    }
}
