/*
 * Count-down timer for the resend button of a SendVerificationCodeView. Each tick keeps the button
 * disabled and shows the remaining seconds in dark gray. When the timer finishes, the button is
 * enabled again with resend text in the theme color.
 */
package com.jalvivel.club.ui.login.register;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;

class SendCodeCountDownTimer extends CountDownTimer{
    final SendVerificationCodeView view;

    SendCodeCountDownTimer(SendVerificationCodeView sendVerificationCodeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        view = sendVerificationCodeView;
    }

    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新发送");
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.theme_color));
    }

    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Whole seconds are truncated. For example, 59999 ms left shows 59, and 999 ms left shows
        // 0.
        view.setText("重新发送" + " (" + millisUntilFinished / 1000L + ")");
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.dark_gray));
    }
}
