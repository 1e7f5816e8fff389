/*
 * Handles bridge event 31 by opening SettingActivity from the host activity on the main thread,
 * with request code 267 so the host receives the outcome in onActivityResult.
 */
package com.jalvivel.club.web.calback;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 打开设置界面
 */

public class OpenSettingActivityEvent extends AbstractSDKJsEvent {

    public OpenSettingActivityEvent(@NonNull AbsJsController jsController) {
        super(jsController, 31);
    }

    @Override
    public void doEvent() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity reference is checked inside the posted runnable because it is read
                // only when the runnable runs. With no activity, only a debug dialog is shown.
                if (mActivity == null) {
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "界面引用为空");
                    return;
                }
                Intent intent = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivityForResult(intent, 267);
            }
        });
    }
}
