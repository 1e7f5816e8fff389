/*
 * Finishes the held scan activity when any dialog button is pressed, ignoring which button it was
 * and leaving the dialog object untouched.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

/** 弹窗按钮监听器，点击后关闭 Activity。 */
final class ScanFinishClickListener implements DialogInterface.OnClickListener {

    ScanFinishClickListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
