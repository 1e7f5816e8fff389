/*
 * On any button of the dialog, finishes the held scan activity; the which argument is not checked,
 * so every button behaves the same.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

/** 弹窗按钮监听器，点击后关闭 Activity。 */
final class ScanCancelClickListener implements DialogInterface.OnClickListener {

    ScanCancelClickListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
