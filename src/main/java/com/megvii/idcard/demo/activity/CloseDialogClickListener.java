/*
 * Dialog button handler that finishes the activity from getCrtActivity. The which argument is
 * ignored, so every button it is attached to behaves alike.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    CloseDialogClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getCrtActivity().finish();
        
    }
}
