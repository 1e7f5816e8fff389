/*
 * Click handler for the ad image. It always reports the click, then opens a non-empty URL in a web
 * view only on the first such click. The context must be a BaseActivity.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.text.TextUtils;
import android.view.View;

import com.jalvivel.club.ui.base.BaseActivity;

class SplashLinkClickListener implements View.OnClickListener {
    final SplashLayout layout;
    final String url;

    SplashLinkClickListener(SplashLayout layout, String url) {
        this.layout = layout;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        layout.reportSplashEvent(url, false);
        if (!TextUtils.isEmpty(url)) {
            if (layout.webOpenable) {
                ((BaseActivity) layout.getContext()).startWebView(url);
            }
            layout.webOpenable = false;
        }
    }
}
