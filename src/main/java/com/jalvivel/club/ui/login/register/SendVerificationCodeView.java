/*
 * Send-code button that also shows a countdown. startCountDown runs a 60-second
 * SendCodeCountDownTimer with one-second ticks; resetToIdle cancels it and restores the enabled
 * label and theme color. Detaching from the window also cancels the timer. Only one timer runs at
 * a time, since starting one cancels the previous timer first.
 */
package com.jalvivel.club.ui.login.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.login.sms.SmsVerifyConfig;

@SuppressLint("AppCompatCustomView")
public class SendVerificationCodeView extends TextView {

    private CountDownTimer countDownTimer;
    private String spKey;

    public SendVerificationCodeView(Context context) {
        super(context);
    }

    public SendVerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SendVerificationCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setEnabled(true);
    }

    /**
     * Seconds become milliseconds; for example, 60 gives a 60000 ms timer that ticks every 1000
     * ms.
     */
    private void startTimer(int remainingSeconds) {
        cancelTimer();
        countDownTimer = new SendCodeCountDownTimer(this, remainingSeconds * 1000, 1000L);
        countDownTimer.start();
    }

    /**
     * Restores a countdown from the send time stored under key. If 15 s have passed, the button is
     * disabled and counts the remaining 45 s; after 60 s or more it is enabled and idle.
     */
    private void setSpKeyAndInit(String key) {
        spKey = key;
        long storedMillis = SmsVerifyConfig.getInstance().getLong(spKey);
        long elapsedSeconds = (System.currentTimeMillis() - storedMillis) / 1000;
        if (elapsedSeconds < 60) {
            setEnabled(false);
            startTimer(60 - (int) elapsedSeconds);
        } else {
            setEnabled(true);
            setText("获取验证码");
            setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
        }
    }

    public void startCountDown() {
        startTimer(60);
    }

    public void resetToIdle() {
        cancelTimer();
        setEnabled(true);
        setText("获取验证码");
        setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    /**
     * Safe to call when no timer is running; nulling the field lets startTimer and detach call it
     * repeatedly.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
