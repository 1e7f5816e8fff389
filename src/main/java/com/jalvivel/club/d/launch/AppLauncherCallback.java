/*
 * Network callback for the splash configuration request that forwards success and failure
 * unchanged to the callback held by its AppLauncherTask. The owner's callback is read only when
 * the result arrives, so it must be set through setCallback before then.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.model.applauncher.bean.SplashConfigResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class AppLauncherCallback extends OnNetCallBack<SplashConfigResult> {
    final AppLauncherTask owner;

    AppLauncherCallback(AppLauncherTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SplashConfigResult data) {
        owner.callback.onSuccess(data);
    }

    @Override
    public void onFailed(NetworkException e) {
        owner.callback.onFailed(e);
    }
}
