/*
 * Re-applies dark status-bar icons for the splash task's activity. It is posted with a delay after
 * the splash ends, so it must tolerate an activity that has gone away in the meantime.
 */
package com.jalvivel.club.launch.splash;

import com.zaltavel.component.tools.TintStateBarUtil;

class DarkStatusBarRunnable implements Runnable {
    final SplashTask splashTask;

    DarkStatusBarRunnable(SplashTask task) {
        splashTask = task;
    }

    @Override
    public void run() {
        // By the time this runs on the main handler, the activity may be null, finishing or
        // destroyed; any of these skips the update.
        if (splashTask.activity != null && !splashTask.activity.isFinishing() && !splashTask.activity.isDestroyed()) {
            TintStateBarUtil.setStatusBarIconDark(splashTask.activity, true);
        }
    }

}
