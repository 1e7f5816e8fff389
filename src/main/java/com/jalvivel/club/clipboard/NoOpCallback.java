/*
 * Callback for the sign status request that ignores both outcomes, so the request can be sent
 * without anything waiting on its result.
 */
package com.jalvivel.club.clipboard;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class NoOpCallback extends OnNetCallBack<ProtocolAddRequest.SignStatusResult> {
    @Override
    public void onSuccess(ProtocolAddRequest.SignStatusResult signStatusResult) {

    }

    @Override
    public void onFailed(NetworkException e) {
    }
}
