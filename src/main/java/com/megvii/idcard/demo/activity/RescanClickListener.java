/*
 * Dialog button handler that starts a new scan by calling performScan on the activity from
 * getCrtActivity. It leaves mCardType as it is.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class RescanClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    RescanClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getCrtActivity().performScan();
    }
}
