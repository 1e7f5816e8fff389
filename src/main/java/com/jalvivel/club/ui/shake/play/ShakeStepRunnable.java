/*
 * Runnable that starts the activity's success animation through playSuccessAnimation when run.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【摇了Step】 播放成功动画
 */
class ShakeStepRunnable implements Runnable {
    final PlayEggsActivity activity;

    ShakeStepRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playSuccessAnimation();
    }
}
