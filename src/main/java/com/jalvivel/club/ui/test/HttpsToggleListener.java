/*
 * Test toggle that flips HttpsSwitch's enabled state and then shows the new state on the row
 * titled "https", so the row always matches the stored value.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.jalvivel.club.common.tools.HttpsSwitch;

class HttpsToggleListener implements View.OnClickListener {
    final AppTestActivity activity;

    HttpsToggleListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean newStatus = !HttpsSwitch.isHttpsEnabled();
        HttpsSwitch.setHttpsEnabled(newStatus);
        this.activity.updateItemStatus("https", newStatus ? "已打开" : "已关闭");
    }
}
