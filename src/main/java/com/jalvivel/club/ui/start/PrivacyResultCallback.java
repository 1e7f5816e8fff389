/*
 * Receives the points count loaded for a logged-in user who has not accepted privacy yet. Zero
 * shows the privacy dialog; any other count skips it and goes to the guide step.
 */
package com.jalvivel.club.ui.start;

import com.jalvivel.club.clipboard.AccountApi;
import com.zaltavel.component.apm.common.utils.LogUtils;

class PrivacyResultCallback implements AccountApi.PointsCountCallback {
    final StartActivity activity;

    PrivacyResultCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCount(int count) {
        if (count == 0) {
            try {
                this.activity.showPrivacyDialog();
            } catch (Throwable error) {
                // The error is logged and swallowed, so a failed dialog leaves the user on the
                // start screen.
                LogUtils.e(error.getMessage());
            }
        } else {
            this.activity.showGuide();
        }
    }
}
