/*
 * Tells the fragment, on behalf of BindMobileWebCodeListener, whether the SMS code was sent. On
 * success it hides progress, confirms with a toast, starts the 60-second countdown and opens the
 * code keyboard. On failure it hides progress and makes the send button clickable again. Neither
 * branch does anything once the fragment is detached.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.clipboard.AccountApi;
import com.zaltavel.component.apm.common.utils.LogUtils;

class SmsCodeSendResultCallback implements AccountApi.BindCallback {

    final BindMobileWebCodeListener parent;

    SmsCodeSendResultCallback(BindMobileWebCodeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean ok) {
        if (ok) {
            if (!parent.fragment.isAdded()) {
                return;
            }

            parent.fragment.hideProgress();
            parent.fragment.toastShort("验证码已发送");
            parent.fragment.mTvSmsCodeCountDown.startCountDown();
            parent.fragment.mEtBindSMSCode.showKeyboard();

            return;
        }

        if (!parent.fragment.isAdded()) {
            return;
        }

        parent.fragment.hideProgress();
        LogUtils.i("BindMobileFragment", "verify code send fail");
        parent.fragment.mTvSmsCodeCountDown.setClickable(true);
    }
}
