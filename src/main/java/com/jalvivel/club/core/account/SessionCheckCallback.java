/*
 * Turns the reply to the SSO check that AccountManager.login sends into the regular login flag,
 * then queues a listener notification. Some replies also start the encrypted session request.
 */
package com.jalvivel.club.core.account;

import com.jalvivel.club.core.account.sso.LoginStateResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * {@link com.jalvivel.club.core.account.sso.CheckSSOLoginRequest} 的回调,根据返回的 flag 更新登录状态.
 */
class SessionCheckCallback extends OnNetCallBack<LoginStateResult> {
    final AccountManager accountManager;

    SessionCheckCallback(final AccountManager accountManager) {

        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(LoginStateResult result) {
        // Flag 20 and any flag other than 0 both mean logged in. Only the second case also sends
        // requestEncryptedSession, for example flag 1 with an id.
        if (result.flag == 20) {
            accountManager.setLogin(true);
        } else if (result.flag == 0) {
            accountManager.setLogin(false);
        } else {
            accountManager.setLogin(true);
            accountManager.requestEncryptedSession(result.encryptSessionId);
        }
        // Runs on every successful reply, even when the flag did not change.
        accountManager.notifyAccountStatusChanged();
    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
