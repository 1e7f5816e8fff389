/*
 * Runs on the UI thread after ToastTimerTask fires, and cancels the toast of that task's activity.
 */
package com.megvii.idcard.demo.activity;

class CancelToastRunnable implements Runnable {
    final ToastTimerTask task;

    CancelToastRunnable(ToastTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cancelMyToast();
    }
}
