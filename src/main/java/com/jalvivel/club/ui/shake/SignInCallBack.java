/*
 * Handles the reply to the sign-in request for ShakeEnterActivity, and hides the progress in every
 * case. On success it animates the points label and locks the sign button. The toast shows
 * result.mErrorMsg whether or not isSuccess is true, and a network failure toasts the exception
 * message instead.
 */
package com.jalvivel.club.ui.shake;

import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.ui.shake.signin.SignInResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class SignInCallBack extends OnNetCallBack<SignInResult> {
    final ShakeEnterActivity activity;

    SignInCallBack(ShakeEnterActivity shakeEnterActivity) {
        this.activity = shakeEnterActivity;
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onSuccess(SignInResult result) {
        this.activity.hideProgress();
        if (result.isSuccess) {
            ShakeEnterActivity shakeEnterActivity = this.activity;
            // Counts the points label up from the last fetched userPoints to totalPoints, for
            // example from 120 to 130, with 500 and 0 as the final arguments. userPoints itself is
            // not changed here.
            AnimationUtils2.animateNumber(shakeEnterActivity.mTvShakeEnterPoints, shakeEnterActivity.userPoints, result.totalPoints, 500, 0);
            ShakeEnterActivity shakeEnterActivity2 = this.activity;
            // The label is the signedTips value that ShakeInfoCallBack stored, and the button is
            // disabled against a second sign-in.
            shakeEnterActivity2.mTvShakeEnterSign.setText(shakeEnterActivity2.signedTips);
            this.activity.mTvShakeEnterSign.setEnabled(false);
        }
        this.activity.toastShort(result.mErrorMsg);
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onFailed(NetworkException error) {
        this.activity.hideProgress();
        this.activity.toastShort(error.getMessage());
    }
}
