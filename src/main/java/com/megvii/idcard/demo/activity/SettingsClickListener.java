/*
 * Dialog button handler that opens the app's system settings page through GotoAPPSystemSetting.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

import com.zaltavel.component.tools.GotoAPPSystemSetting;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    SettingsClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            GotoAPPSystemSetting.gotoSystemSetting(activity.getCrtActivity());
        } catch (Exception e) {
            activity.getCrtActivity().toastShort("未知异常，无法跳转设置页面！");
            activity.getCrtActivity().finish();
        }
    }
}
