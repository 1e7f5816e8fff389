/*
 * Turns the two buttons of the permission dialog into a ResultCallback result. Agree forwards
 * true. Disagree forwards false after saving "refuse_overlay_permission", which
 * showPermissionDialog reads to stop showing the dialog from then on.
 */
package com.jalvivel.club.floatwindow.permission;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.ui.view.dialog.AppPermissionDialog;

class DialogCallback implements AppPermissionDialog.OnBtnClickListener {

    final FloatPermissionManager manager;
    final FloatPermissionManager.ResultCallback resultCallback;

    DialogCallback(FloatPermissionManager manager, FloatPermissionManager.ResultCallback resultCallback) {
        this.manager = manager;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAgree() {
        resultCallback.onResult(true);
    }

    @Override
    public void onDisAgree() {
        //记录不再提醒, 后续不再弹出权限窗口
        SharedPrefsHelper.getInstance(BaseApp.getInstance().getApplicationContext()).putBoolean("refuse_overlay_permission", true);
        resultCallback.onResult(false);
    }

}
