/*
 * Deferred SDK start. When run, it calls initSDK only if the activity's isResume flag is set, so a
 * post that runs after that flag is cleared does nothing.
 */
package com.megvii.idcard.demo.activity;

class InitSdkRunnable implements Runnable {
    final LxIDCardDetectActivity activity;

    InitSdkRunnable(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isResume) {
            activity.initSDK();
        }
    }
}
