/*
 * Runnable wrapper that calls the activity's initIdCardRect when run, so that call can be queued.
 */
package com.megvii.idcard.demo.activity;

class InitRectRunnable implements Runnable {
    final LxIDCardDetectActivity activity;

    InitRectRunnable(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initIdCardRect();
    }
}
