/*
 * Applies the sign-in status reply to ShakeEnterActivity. It stores the points total and the
 * signed text on the activity and shows the sign button. If the user has already signed in, the
 * button is disabled and shows the signed text; otherwise it is enabled and shows the prompt. A
 * failure only shows the error message as a toast.
 */
package com.jalvivel.club.ui.shake;

import android.view.View;

import com.jalvivel.club.ui.shake.signin.QuerySignInResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class ShakeInfoCallBack extends OnNetCallBack<QuerySignInResult> {
    final ShakeEnterActivity activity;

    ShakeInfoCallBack(ShakeEnterActivity shakeEnterActivity) {
        this.activity = shakeEnterActivity;
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onSuccess(QuerySignInResult result) {
        // userPoints is stored so that SignInCallBack can animate from this total.
        this.activity.userPoints = result.mUserPoints;
        this.activity.mTvShakeEnterPoints.setText("" + result.mUserPoints);
        ShakeEnterActivity shakeEnterActivity = this.activity;
        // signedTips is stored even when the user has not signed in yet, because SignInCallBack
        // uses it as the button label after a successful sign-in.
        shakeEnterActivity.signedTips = result.signedTips;
        this.activity.mTvShakeEnterSign.setVisibility(View.VISIBLE);
        // Already signed in: the button shows signedTips and is disabled, so it cannot send a
        // second sign-in.
        if (result.hasSignIn) {
            this.activity.mTvShakeEnterSign.setText(shakeEnterActivity.signedTips);
            this.activity.mTvShakeEnterSign.setEnabled(false);
            return;
        }
        shakeEnterActivity.mTvShakeEnterSign.setText(result.signTips);
        this.activity.mTvShakeEnterSign.setEnabled(true);
    }

    @Override // com.zaltavel.component.baseinterface.net.OnNetCallBack
    public void onFailed(NetworkException error) {
        this.activity.toastShort(error.getMessage());
    }
}
