/*
 * Receives the LoginStatusResult reply to the CheckLoginRequest that
 * AccountManager.fetchAccountInfo sends during login. A new instance is built for each request and
 * keeps the manager that sent it.
 */
package com.jalvivel.club.core.account;

import com.jalvivel.club.login.sms.response.LoginStatusResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class AccountInfoCallback extends OnNetCallBack<LoginStatusResult> {

    final AccountManager accountManager;

    AccountInfoCallback(final AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(LoginStatusResult result) {

    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
