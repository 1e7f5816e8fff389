/*
 * Handles the reply to the SMS code check for a new user in BindMobileFragment. A network failure
 * and a reply with isSuccess false both hide the progress indicator and toast a message. A
 * successful reply goes on to queryAccountStatus or queryUserInfo, depending on bindType.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.login.sms.request.MobileConfirmPureRequest;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.tencent.mars.xlog.Log;

class VerifySmsNewUserCallback extends OnNetCallBack<MobileConfirmPureRequest.MobileConfirmPureResult> {
    final BindMobileFragment fragment;

    VerifySmsNewUserCallback(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onFailed(NetworkException exception) {
        // The fragment may no longer be added when the reply arrives; in that case both paths
        // return without touching its UI.
        if(!fragment.isAdded()){return;}
        fragment.hideProgress();
        Log.e("BindMobileFragment", "-----verifySMSCodeForNewUser-----");
        LogUtils.e("BindMobileFragment", exception);
        fragment.toastShort(exception.getMessage());
        fragment.mEtBindSMSCode.showKeyboard();
    }

    public void onSuccess(MobileConfirmPureRequest.MobileConfirmPureResult result) {
        if(!fragment.isAdded()){return;}
        // A reply can arrive normally but still report failure. In that case errorMsg, rather than
        // an exception message, is shown in the toast.
        if (!result.isSuccess) {
            fragment.hideProgress();
            fragment.toastShort(result.errorMsg);
            return;
        }
        // A bindType of exactly 0 leads to queryAccountStatus. Any other value, such as 1, falls
        // through to queryUserInfo.
        if (result.bindType == 0) {
            LogUtils.i("BindMobileFragment", "-----verifySMSCodeForNewUser to doLogin-----");
            fragment.queryAccountStatus();
            return;
        }
        LogUtils.i("BindMobileFragment", "-----verifySMSCodeForNewUser to doLogin-----");
        fragment.queryUserInfo();
    }
}
