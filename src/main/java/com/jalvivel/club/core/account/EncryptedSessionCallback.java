/*
 * Handles the BaseResultData reply to the request that AccountManager.requestEncryptedSession
 * sends when SessionCheckCallback receives a flag other than 0 or 20. Each instance keeps the
 * manager that created it.
 */
package com.jalvivel.club.core.account;

import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * {@link com.jalvivel.club.core.account.sso.CopySSOLoginRequest} 的回调
 */
class EncryptedSessionCallback extends OnNetCallBack<BaseResultData> {
    final AccountManager accountManager;

    EncryptedSessionCallback(final AccountManager accountManager) {

        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(BaseResultData profileDetailResult) {

    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
