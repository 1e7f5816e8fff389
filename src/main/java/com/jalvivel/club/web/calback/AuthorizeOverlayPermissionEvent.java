/*
 * Handles the AUTHORIZE_OVERLAY_PERMISSION bridge call by asking FloatPermissionManager to check,
 * and request if needed, the overlay permission for the controller's activity.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.floatwindow.permission.FloatPermissionManager;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.web.base.WebJSMethodID;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 拉起授权的event
 */
public class AuthorizeOverlayPermissionEvent extends AbstractSDKJsEvent {
    public AuthorizeOverlayPermissionEvent(@NonNull AbsJsController jsController) {
        super(jsController, WebJSMethodID.AUTHORIZE_OVERLAY_PERMISSION);
    }

    @Override
    protected void doEvent() {
        // The work is posted through BaseApp's main handler instead of running on the calling
        // thread. Any exception is only logged, and no reply is sent to the page.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FloatPermissionManager.getInstance().checkAndRequestPermission(mJsController.getActivity());
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

    }
}
