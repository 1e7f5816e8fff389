/*
 * Dialog key listener. Back dismisses the dialog and finishes the current activity. Other keys
 * return false, so the dialog's own handling applies.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyExitListener implements DialogInterface.OnKeyListener {
    final LxIDCardDetectActivity activity;

    BackKeyExitListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.getCrtActivity().finish();
            // Consuming Back here keeps the dialog's default cancel from also running.
            return true;
        } else {
            return false;
        }
    }
}
