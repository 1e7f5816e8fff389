/*
 * On the back key, dismisses the dialog it is attached to and finishes the held scan activity; any
 * other key is left to the dialog.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 弹窗的返回键监听器，关闭弹窗并退出 Activity。 */
final class ScanBackKeyListener implements DialogInterface.OnKeyListener {

    ScanBackKeyListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            activity.finish();
            // True marks the key as handled.
            return true;
        }
        return false;
    }
}
