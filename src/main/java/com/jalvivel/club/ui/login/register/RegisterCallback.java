/*
 * Network callback for the registration request sent from BindMobileFragment. On success it saves
 * the entered mobile number as the account number, calls fetchBizUrl(true) and shows a short
 * success toast. On failure it logs the error, hides the progress indicator and shows the
 * exception message in a short toast.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.login.sms.request.result.SessionIdResult;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.tencent.mars.xlog.Log;

class RegisterCallback extends OnNetCallBack<SessionIdResult> {
    final BindMobileFragment fragment;

    RegisterCallback(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onFailed(NetworkException exception) {
        // Replies that arrive after the fragment is no longer added are ignored on both paths.
        if(!fragment.isAdded()){return;}
        Log.e("BindMobileFragment", "-----doRegister-----");
        LogUtils.e("BindMobileFragment", exception);
        fragment.hideProgress();
        fragment.toastShort(exception.getMessage());
    }

    public void onSuccess(SessionIdResult result) {
        if(!fragment.isAdded()){return;}
        AccountManager.getInstance().saveAccountNumber(fragment.mEtBindMobileNum.getNonSeparatorText());
        fragment.fetchBizUrl(true);
        fragment.toastShort("恭喜你，注册成功");
    }
}
