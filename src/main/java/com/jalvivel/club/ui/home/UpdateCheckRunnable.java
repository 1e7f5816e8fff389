/*
 * Starts the update check with the activity context; UpdateCheckCallback carries the chain on
 * toward the login-state check.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.AccountApi;

class UpdateCheckRunnable implements Runnable {
    final BaseHomeActivity activity;

    UpdateCheckRunnable(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountApi.checkUpdate(activity.activityContext, new UpdateCheckCallback(this));
    }
}
