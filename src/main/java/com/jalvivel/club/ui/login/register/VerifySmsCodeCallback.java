/*
 * Handles the reply to the SMS code check in BindMobileFragment. A failure hides the progress
 * indicator, toasts the message, logs the error and reopens the keyboard on the code field so the
 * user can enter the code again. A success branches on isBind.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.login.sms.response.SmsVerifyResult;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.tencent.mars.xlog.Log;

class VerifySmsCodeCallback extends OnNetCallBack<SmsVerifyResult> {
    final BindMobileFragment fragment;

    VerifySmsCodeCallback(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onFailed(NetworkException exception) {
        fragment.hideProgress();
        fragment.toastShort(exception.getMessage());
        Log.e("BindMobileFragment", "-----verifySMSCode-----");
        LogUtils.e("BindMobileFragment", exception);
        fragment.mEtBindSMSCode.showKeyboard();
    }

    public void onSuccess(SmsVerifyResult result) {
        // When isBind is true, queryUserInfo runs and queryAccountStatus is skipped. When it is
        // false, only queryAccountStatus runs.
        if (result.isBind) {
            LogUtils.i("BindMobileFragment", "-----verifySMSCode to doLogin-----");
            fragment.queryUserInfo();
            return;
        }
        LogUtils.i("BindMobileFragment", "-----verifySMSCode to doRegister-----");
        fragment.queryAccountStatus();
    }
}
