/*
 * Holds the observer, target activity and screenshot path. When run, it uses a Handler on the
 * current thread's looper to post a ShowSnapShotRunnable one second later.
 */
package com.jalvivel.club.feature.screenshot;

import android.app.Activity;
import android.os.Handler;

class ShowSnapShotTask implements Runnable {
    final ScreenshotObserver observer;
    final Activity activity;
    final String path;

    ShowSnapShotTask(ScreenshotObserver observer, Activity activity, String path) {
        this.observer = observer;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new ShowSnapShotRunnable(this), 1000);
    }
}
