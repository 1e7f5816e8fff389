/*
 * Runnable posted by startCountDown for the full timeout. It calls dismiss, which acts only on its
 * first call.
 */
package com.jalvivel.club.model.applauncher.bean;

class SplashTimeoutTask implements Runnable {
    final SplashLayout layout;

    SplashTimeoutTask(SplashLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.dismiss();
    }
}
