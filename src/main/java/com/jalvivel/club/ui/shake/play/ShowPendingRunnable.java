/*
 * Runnable that opens the success page with the activity's roundData as it stands when run, not
 * when posted.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【roomDatePRocess】 使用本轮数据跳转成功页
 */
class ShowPendingRunnable implements Runnable {
    final PlayEggsActivity activity;

    ShowPendingRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToSuccess(activity.roundData);
    }
}
