/*
 * Dialog button handler that finishes the activity from getCrtActivity. The which argument is not
 * read.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    FinishDialogClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getCrtActivity().finish();
    }
}
