/*
 * Runnable used as SplashLayout's fallback timeout. It calls dismiss, which acts only on its first
 * call.
 */
package com.jalvivel.club.model.applauncher.bean;

class SplashDismissTask implements Runnable {
    final SplashLayout layout;

    SplashDismissTask(SplashLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.dismiss();
    }
}
