/*
 * Network callback for the login request sent from BindMobileFragment, with a SessionIdResult as
 * its reply. On success it saves the entered mobile number through AccountManager, calls
 * fetchBizUrl(false) and shows a long toast. On failure it logs the error, hides the progress
 * indicator and shows the exception message in a short toast.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.login.sms.request.result.SessionIdResult;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.tencent.mars.xlog.Log;

class LoginCallback extends OnNetCallBack<SessionIdResult> {
    final BindMobileFragment fragment;

    LoginCallback(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onFailed(NetworkException exception) {
        // Both paths return at once if the fragment is no longer added, so a late reply never
        // touches its views or toasts.
        if(!fragment.isAdded()){return;}
        Log.e("BindMobileFragment", "-----doLogin-----");
        LogUtils.e("BindMobileFragment", exception);
        fragment.hideProgress();
        fragment.toastShort(exception.getMessage());
    }

    public void onSuccess(SessionIdResult result) {
        if(!fragment.isAdded()){return;}
        AccountManager.getInstance().saveAccountNumber(fragment.mEtBindMobileNum.getNonSeparatorText());
        fragment.fetchBizUrl(false);
        fragment.toastLong("你已注册过星悦，登录成功");
    }
}
