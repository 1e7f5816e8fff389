/*
 * Test toggle for H5 debugging. It flips the current JsApiCore debug state, shows the new status
 * on the "h5Debug" row, then applies it through DebugHelper.setDebugEnabled.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.jalvivel.club.feature.debug.DebugHelper;
import com.zaltavel.component.jsapi.JsApiCore;

class H5DebugToggleListener implements View.OnClickListener {
    final AppTestActivity activity;

    H5DebugToggleListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean newStatus = !JsApiCore.getInstance().isDebug();
        this.activity.updateItemStatus("h5Debug", newStatus ? "已打开" : "已关闭");
        // The change is applied after the row text, so the row shows the new status first.
        DebugHelper.setDebugEnabled(newStatus);
    }
}
