/*
 * Dialog button handler that finishes the activity from getCrtActivity, whichever button index is
 * passed.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    FinishClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getCrtActivity().finish();
    }
}
