/*
 * Runnable that SplashCountDownTimer.onFinish posts on the layout's handler. It dismisses the
 * timer's splash layout.
 */
package com.jalvivel.club.model.applauncher.bean;

class CountdownFinishTask implements Runnable {
    final SplashCountDownTimer timer;

    CountdownFinishTask(SplashCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.layout.dismiss();
    }
}
