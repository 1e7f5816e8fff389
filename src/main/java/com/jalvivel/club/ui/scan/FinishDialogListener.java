/*
 * Button handler that closes FqlIDCardScanActivity; as the camera-failure dialog's negative
 * button, its finish() also pushes the scan images to the page event.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final FqlIDCardScanActivity activity;

    FinishDialogListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
