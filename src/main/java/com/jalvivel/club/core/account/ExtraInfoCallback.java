/*
 * Receives the ForceLogoutResult reply to the CheckLoginRequest sent by
 * AccountManager.fetchProfileDetail. fetchAccountInfo sends the same request type, but with
 * AccountInfoCallback.
 */
package com.jalvivel.club.core.account;

import com.jalvivel.club.login.sms.response.ForceLogoutResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * {@link com.jalvivel.club.login.sms.CheckLoginRequest} 的回调
 */
class ExtraInfoCallback extends OnNetCallBack<ForceLogoutResult>{

    final AccountManager accountManager;
    ExtraInfoCallback(final AccountManager accountManager){

        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(ForceLogoutResult profileDetailResult) {

    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
