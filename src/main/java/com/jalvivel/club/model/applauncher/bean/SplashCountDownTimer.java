/*
 * Countdown timer that shows the remaining whole seconds on the skip label each tick. When it
 * finishes, it hides the skip area and posts a dismiss on the layout's handler.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.os.CountDownTimer;
import android.view.View;

class SplashCountDownTimer extends CountDownTimer {
    final SplashLayout layout;

    SplashCountDownTimer(SplashLayout layout, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layout = layout;
    }

    @Override
    public void onFinish() {
        layout.skipLayout.setVisibility(View.GONE);
        layout.handler.post(new CountdownFinishTask(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up by adding 1. For example, 2,500 ms left shows "3" and 999 ms left shows "1".
        layout.skipText.setText("" + (millisUntilFinished / 1_000 + 1));
    }
}
