/*
 * Calls performScan on the held scan activity whenever any button of the dialog is pressed; the
 * which argument is ignored.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

/** 弹窗按钮监听器，点击后执行扫描。 */
final class ScanPerformClickListener implements DialogInterface.OnClickListener {

    ScanPerformClickListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.performScan();
    }
}
