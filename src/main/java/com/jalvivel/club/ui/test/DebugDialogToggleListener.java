/*
 * Test toggle for the debug dialog. It works out the opposite of DebugDialog.isDebug, shows that
 * status on the row right away, then asks DebugHelper to confirm the change.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.jalvivel.club.feature.debug.DebugHelper;
import com.zaltavel.component.debugdialog.DebugDialog;

class DebugDialogToggleListener implements View.OnClickListener {
    final AppTestActivity activity;

    DebugDialogToggleListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean newStatus = !DebugDialog.isDebug();
        // The row shows the new status before the confirmation step is reached.
        this.activity.updateItemStatus("appDebugDialog", newStatus ? "已打开" : "已关闭");
        DebugHelper.showEnableDebugConfirm(this.activity, newStatus);
    }
}
