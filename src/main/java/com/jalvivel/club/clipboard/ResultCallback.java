/*
 * Reduces a success flag response to a boolean for AccountApi.BindCallback. The listener gets the
 * server's isSuccess when a response arrives and false on a network failure, so each request
 * yields one onResult.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.login.sms.request.result.SuccessResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class ResultCallback extends OnNetCallBack<SuccessResult> {
    final AccountApi.BindCallback listener;

    ResultCallback(AccountApi.BindCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SuccessResult successResult) {
        if (null != listener) {
            listener.onResult(successResult.isSuccess);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (null != listener) {
            listener.onResult(false);
        }
    }
}
