/*
 * Receives the update check started by UpdateCheckRunnable and moves on to the login-state check.
 * That happens at once on failure or when no update dialog is shown; when a dialog is shown, it
 * happens only after the dialog closes.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.clipboard.AccountApi;
import com.zaltavel.component.baseui.AbsActivity;

class UpdateCheckCallback implements AccountApi.UpdateCallback {
    final UpdateCheckRunnable outer;

    UpdateCheckCallback(UpdateCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onUpdate(UpdateBean updateBean) {
        outer.activity.pendingUpdate = updateBean;
        BaseHomeActivity activity = outer.activity;
        // A false return means no dialog was shown, so nothing else would trigger the login check.
        if (!activity.showUpdateDialog(activity.pendingUpdate, new UpdateDialogCloseListener(this))) {
            BaseHomeActivity activity2 = outer.activity;
            AccountApi.checkLoginState((AbsActivity) activity2.activityContext, activity2.accountListener);
        }
    }

    @Override
    public void onFail() {
        BaseHomeActivity activity = this.outer.activity;
        AccountApi.checkLoginState((AbsActivity) activity.activityContext, activity.accountListener);
    }
}
