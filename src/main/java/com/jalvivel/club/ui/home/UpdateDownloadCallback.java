/*
 * Tracks an update download for the home activity. Preparation shows a loading dialog stored in
 * updateDialog, and both success and failure dismiss it and unbind the update service.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.core.update.AppUpdateService;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.io.File;

class UpdateDownloadCallback implements AppUpdateService.UpdateListener {
    final BaseHomeActivity activity;

    UpdateDownloadCallback(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        // The downloaded file is not used here; only the dialog and the binding are cleaned up.
        activity.dismissUpdateDialog();
        activity.unbindUpdateService(activity.activityContext);
    }

    @Override
    public void onFail(String error) {
        activity.dismissUpdateDialog();
        activity.unbindUpdateService(activity.activityContext);
    }

    @Override
    public void onPrepare() {
        activity.updateDialog = DialogUtils.showUpdateLoadingDialog(activity.activityContext);
    }

    @Override
    public void onProgress(int progress) {
    }
}
