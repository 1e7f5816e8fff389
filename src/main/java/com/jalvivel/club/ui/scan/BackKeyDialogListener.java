/*
 * Key handler for a FqlIDCardScanActivity dialog: Back dismisses the dialog and finishes the
 * activity, returning true to consume the key; any other key returns false, so the dialog handles
 * it as usual.
 */
package com.jalvivel.club.ui.scan;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    final FqlIDCardScanActivity activity;

    BackKeyDialogListener(FqlIDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            this.activity.finish();
            return true;
        }
        return false;
    }
}
