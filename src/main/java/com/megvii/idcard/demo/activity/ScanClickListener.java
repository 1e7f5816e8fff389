/*
 * Dialog button handler that sets the activity's mCardType to 2 and then calls performScan on the
 * activity from getCrtActivity.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class ScanClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    ScanClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mCardType = 2;
        activity.getCrtActivity().performScan();
    }
}
