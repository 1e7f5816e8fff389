/*
 * Test toggle that flips the saved isDoraemonKitShown flag in AppPreferences, updates the row
 * titled "doraemonkit", and shows a toast saying the change takes effect after an app restart.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.jalvivel.club.common.base.AppPreferences;

class DoraemonToggleListener implements View.OnClickListener {
    final AppTestActivity activity;

    DoraemonToggleListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean newStatus = !AppPreferences.getInstance().isDoraemonKitShown();
        // The flag is saved before the row text changes, so the row shows the stored value.
        AppPreferences.getInstance().setDoraemonKitShown(newStatus);
        this.activity.updateItemStatus("doraemonkit", newStatus ? "已打开" : "已关闭");
        this.activity.toastShort("重启App后生效");
    }
}
