/*
 * Runnable that asks the activity to show the success addition area when run.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【摇了动画完成】 展示成功加成区域
 */
class ShakeFinishRunnable implements Runnable {
    final PlayEggsActivity activity;

    ShakeFinishRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSuccessAdditionRoot();
    }
}
