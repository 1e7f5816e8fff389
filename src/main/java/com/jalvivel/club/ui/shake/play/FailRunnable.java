/*
 * Runnable that, when run, sends the activity to its failure page with the reason given at
 * construction and the flag true.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;

/**
 * 【失败请求】 跳转失败页
 */
class FailRunnable implements Runnable {
    final PlayEggsActivity activity;
    final ShakeFailReason reason;

    FailRunnable(PlayEggsActivity activity, ShakeFailReason reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void run() {
        activity.goToFail(reason, true);
    }
}
