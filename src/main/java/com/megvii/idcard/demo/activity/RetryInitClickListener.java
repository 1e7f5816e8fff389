/*
 * Dialog button handler that retries SDK start-up by calling initSDK on the current activity.
 * Unlike InitSdkRunnable, it does not check isResume first.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;

class RetryInitClickListener implements DialogInterface.OnClickListener {
    final LxIDCardDetectActivity activity;

    RetryInitClickListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getCrtActivity().initSDK();
    }
}
