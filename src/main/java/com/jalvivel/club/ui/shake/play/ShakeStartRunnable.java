/*
 * Runnable that calls the activity's bounceMyself when run.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【摇出头线】 弹跳自己的头像
 */
class ShakeStartRunnable implements Runnable {
    final PlayEggsActivity activity;

    ShakeStartRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bounceMyself();
    }
}
