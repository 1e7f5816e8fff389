/*
 * Calls initSDK on the held scan activity whenever any button of the dialog is pressed, without
 * checking which one.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

/** 弹窗按钮监听器，点击后重新初始化 SDK。 */
final class ScanInitSdkClickListener implements DialogInterface.OnClickListener {

    ScanInitSdkClickListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    final FqlIDCardScanActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.initSDK();
    }
}
