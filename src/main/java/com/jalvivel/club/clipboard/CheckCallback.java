/*
 * Adapts the domain config network callback to AccountApi.SuccessCallback. A successful response,
 * whatever its content, calls the listener's onSuccess, and a failure produces no call.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.domain.DomainConfigRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class CheckCallback extends OnNetCallBack<DomainConfigRequest.DomainConfigResult> {
    final AccountApi.SuccessCallback listener;

    CheckCallback(AccountApi.SuccessCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(DomainConfigRequest.DomainConfigResult domainConfigResult) {
        // The listener may be null, and then the result is dropped.
        if (null != listener) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
