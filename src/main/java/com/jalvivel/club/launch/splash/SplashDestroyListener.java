/*
 * Bridges the splash layout's destroy callback to SplashTask.onSplashFinished, so removing the
 * splash is what ends the task.
 */
package com.jalvivel.club.launch.splash;

import com.jalvivel.club.model.applauncher.bean.SplashCallback;

class SplashDestroyListener implements SplashCallback {

    final SplashTask splashTask;

    SplashDestroyListener(SplashTask task) {
        this.splashTask = task;
    }

    @Override
    public void destroy() {
        splashTask.onSplashFinished();
    }

}
