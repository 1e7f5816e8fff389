/*
 * Called when the update dialog closes. It resumes the deferred step by checking login state with
 * the activity's accountListener, reaching the activity through the callback's outer runnable.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.ui.base.OnCloseListener;
import com.zaltavel.component.baseui.AbsActivity;

class UpdateDialogCloseListener implements OnCloseListener {
    final UpdateCheckCallback callback;

    UpdateDialogCloseListener(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClose() {
        final BaseHomeActivity activity = callback.outer.activity;
        AccountApi.checkLoginState((AbsActivity) activity.activityContext, activity.accountListener);
    }
}
