/*
 * Receives the shake network response for a ShakePlayPresenter and turns both outcomes into
 * listener callbacks. Any response body is first recorded on the presenter. No callback is made
 * when no listener is set or the activity is gone.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class PlayNetCallback extends OnNetCallBack<ShakeEggResult> {

    final ShakePlayPresenter presenter;

    PlayNetCallback(ShakePlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ShakeEggResult result) {
        // This is stored before the listener check, so the result is kept even when nobody is
        // notified.
        presenter.lastResult = result;
        if (presenter.listener == null || presenter.isActivityGone()) {
            return;
        }
        if (result.isSuccess) {
            presenter.listener.onEggResult(result);
        } else {
            presenter.listener.onPermissionDenied(result.failReason);
        }
    }

    @Override
    public void onFailed(NetworkException exception) {
        if (presenter.listener == null || presenter.isActivityGone()) {
            return;
        }
        ShakeFailReason reason = new ShakeFailReason();
        // The error code is used when isResponseCodeOk() is true, and the response code otherwise.
        int code = exception.isResponseCodeOk() ? exception.getErrorCode() : exception.getResponseCode();
        String msg = exception.getMessage() + "";
        // Example: message "timeout" with code 504 becomes "timeout[504]", while a message already
        // containing "504" is left as is; the check is a plain substring test.
        if (!msg.contains(code + "")) {
            msg += "[" + code + "]";
        }
        reason.reasonText = "摇一摇失败";
        reason.payBackText = msg;
        presenter.listener.onPermissionDenied(reason);
    }
}
