/*
 * Relays the user-info reply to the presenter's listener and turns a network failure into a
 * ShakeFailReason; neither path does anything when no listener is set or the activity is gone.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class UserInfoCallback extends OnNetCallBack<UserInfoResult> {
    final ShakePlayPresenter presenter;

    UserInfoCallback(ShakePlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoResult response) {
        if (presenter.listener != null && !presenter.isActivityGone()) {
            presenter.listener.onUserInfoLoaded(response);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (presenter.listener != null && !presenter.isActivityGone()) {
            ShakeFailReason reason = new ShakeFailReason();
            // Uses the server error code when the HTTP response was fine, and the HTTP code
            // otherwise; the code is appended unless the message already contains it, e.g.
            // "timeout" with 504 becomes "timeout[504]".
            int code = e.isResponseCodeOk() ? e.getErrorCode() : e.getResponseCode();
            String errorMsg = String.valueOf(e.getMessage());
            if (!errorMsg.contains("" + code)) {
                errorMsg += "[" + code + "]";
            }
            reason.reasonText = "摇一摇失败";
            reason.payBackText = errorMsg;
            presenter.listener.onUserInfoFailed(reason);
        }
    }
}
