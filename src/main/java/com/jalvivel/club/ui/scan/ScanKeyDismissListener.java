/*
 * Handles the back key for a dialog by dismissing that dialog and finishing the held scan
 * activity, then reporting the key as consumed.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 弹窗的返回键监听器，关闭弹窗并退出 Activity。 */
final class ScanKeyDismissListener implements DialogInterface.OnKeyListener {

    ScanKeyDismissListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            activity.finish();
            return true;
        }
        // Keys other than back return false so the dialog handles them normally.
        return false;
    }
}
