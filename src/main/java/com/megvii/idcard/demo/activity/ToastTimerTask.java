/*
 * Timer task that runs on the Timer's background thread. It hands toast cancellation to the UI
 * thread through runOnUiThread, because views may only be changed there.
 */
package com.megvii.idcard.demo.activity;

import java.util.TimerTask;

class ToastTimerTask extends TimerTask {
    final LxIDCardDetectActivity activity;

    ToastTimerTask(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CancelToastRunnable(this));
    }
}
