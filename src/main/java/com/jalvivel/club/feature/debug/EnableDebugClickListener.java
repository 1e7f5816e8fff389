package com.jalvivel.club.feature.debug;

import android.app.Activity;
import android.content.DialogInterface;

import com.zaltavel.component.debugdialog.DebugDialog;

/**
 * 启用Debug模式按钮点击事件
 */
final class EnableDebugClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    EnableDebugClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only on the positive button: DebugDialog's flag and the JS API and WebView flags are
        // set on confirmation, then getAlertPermission runs with the held activity.
        DebugDialog.setIsDebug(true);
        DebugHelper.setDebugEnabled(true);
        DebugDialog.getAlertPermission(activity);
    }
}
