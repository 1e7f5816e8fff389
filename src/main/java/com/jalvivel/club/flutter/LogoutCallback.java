/*
 * Completes the Flutter call made through FlutterEventModule.requestSceneData once the logout
 * request returns. module is stored but is not read here.
 */
package com.jalvivel.club.flutter;

import com.jalvivel.club.common.tools.BackPressExitHelper;
import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import io.flutter.plugin.common.MethodChannel;

/**
 * Logs out locally whether the server call succeeds or fails, and calls result.success("") exactly once
 * on either path.
 */
class LogoutCallback extends OnNetCallBack<BaseResultData> {
    final MethodChannel.Result result;
    final FlutterEventModule module;

    LogoutCallback(FlutterEventModule module, MethodChannel.Result result) {
        this.module = module;
        this.result = result;
    }

    @Override
    public void onSuccess(BaseResultData data) {

        // The local logout is called before result is answered.
        AccountManager.getInstance().logout();
        result.success("");
    }

    @Override
    public void onFailed(NetworkException e) {
        // On failure, the error message is shown as a toast when an exception is present, and the
        // local logout still follows.
        if (e != null)
            BackPressExitHelper.showToast2(e.getMessage());
        AccountManager.getInstance().logout();
        result.success("");
    }
}
