/*
 * Carries a context, text and duration to the main thread: ToastUtils.showToast hands it to
 * runOnMainThread, and run calls showToastNow to build and show the toast.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;

/**
 * Shows a toast on the main thread.
 */
final class ShowToastRunnable implements Runnable {
    final Context context;
    final String text;
    final int duration;

    ShowToastRunnable(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }
    @Override
    public void run() {
        ToastUtils.showToastNow(context, text, duration);
    }
}
