/*
 * Runnable that asks the activity to show its header animation when run.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【摇到头啦】 展示头部动画
 */
class ShakeEndRunnable implements Runnable {
    final PlayEggsActivity activity;

    ShakeEndRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showHeaderAnimation();
    }
}
