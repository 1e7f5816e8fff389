/*
 * A JS bridge handler registered under OPEN_APP_SYS_SETTING. When a page calls it, it opens the
 * app's system settings page on the main thread and sends the page no answer.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.web.base.WebJSMethodID;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 跳到应用的系统设置界面: opens this app's details page in the system settings. No reply.
 */
public class OpenAppSysSettingEvent extends AbstractSDKJsEvent {

    public OpenAppSysSettingEvent(@NonNull AbsJsController jsController) {
        super(jsController, WebJSMethodID.OPEN_APP_SYS_SETTING);
    }

    @Override
    protected void doEvent() {
        // Starting an activity, a toast and the debug dialog all run on the main thread, so the
        // work is posted there.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    // Without an activity nothing is opened; the page gets no reply, and only the
                    // debug dialog reports the missing reference.
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "界面引用为空");
                    return;
                }
                try {
                    AppSettingsNavigator.openAppSettings(mActivity);
                } catch (Throwable e) {
                    // Any failure, including a missing settings screen, becomes a short toast with
                    // the exception's message instead of a crash.
                    toastShort("无法跳转设置页面\n" + e.getMessage());
                }
            }
        });
    }
}
