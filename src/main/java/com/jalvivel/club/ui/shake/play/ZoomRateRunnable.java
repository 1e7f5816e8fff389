/*
 * Runnable that sets the shake circle view's zoom rate to 0.97 when run.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【放大缩小】 设置摇蛋圆圈的缩放比例
 */
class ZoomRateRunnable implements Runnable {
    final PlayEggsActivity activity;

    ZoomRateRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCVShake.setZoomRate(0.97);
    }
}
