/*
 * Forwards the product distinguish response to AccountApi.ProductDistinguishCallback. Success
 * passes the whole result to onDistinguished, and a network failure calls onFail. A null listener
 * makes both outcomes silent.
 */
package com.jalvivel.club.clipboard;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class ProtocolCallback extends OnNetCallBack<ProductDistinguishRequest.ProductDistinguishResult> {
    final AccountApi.ProductDistinguishCallback listener;

    ProtocolCallback(AccountApi.ProductDistinguishCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ProductDistinguishRequest.ProductDistinguishResult productDistinguishResult) {
        if (null != listener) {
            // The result is passed as received, with no emptiness check.
            listener.onDistinguished(productDistinguishResult);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (null != listener) {
            listener.onFail();
        }
    }
}
