/*
 * Button handler for the turn-over dialog: sets mCardType to 2 and only then calls performScan, so
 * the new card type is in place when scanning restarts.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;

class CardTypeDialogListener implements DialogInterface.OnClickListener {
    final FqlIDCardScanActivity activity;

    CardTypeDialogListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.mCardType = 2;
        this.activity.performScan();
    }
}
