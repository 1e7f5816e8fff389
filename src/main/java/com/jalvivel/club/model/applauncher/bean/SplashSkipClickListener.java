/*
 * Skip-label click handler. It dismisses the splash, then reports a skip event carrying the
 * config's jump URL.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashLayout layout;
    final SplashConfigResult splashInfo;

    SplashSkipClickListener(SplashLayout layout, SplashConfigResult splashInfo) {
        this.layout = layout;
        this.splashInfo = splashInfo;
    }

    @Override
    public void onClick(View view) {
        layout.dismiss();
        layout.reportSplashEvent(splashInfo.mRelationUrl, true);
    }
}
