/*
 * Network callback for the check_login request. On success it starts a session check through
 * AccountManager, but only while the account manager reports the user as logged in. Failures are
 * ignored.
 */
package com.jalvivel.club.login.sms;

import com.jalvivel.club.login.sms.response.LoginStatusResult;
import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * 用户登录状态校验接口
 */
class CheckLoginCallback extends OnNetCallBack<LoginStatusResult> {
    final CheckLoginTask owner;
    CheckLoginCallback(CheckLoginTask task) {
        owner = task;
    }

    @Override
    public void onSuccess(LoginStatusResult response) {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn()) {
            accountManager.fetchSessionCheck();
        }
    }

    @Override
    public void onFailed(NetworkException exception) {
    }
}
