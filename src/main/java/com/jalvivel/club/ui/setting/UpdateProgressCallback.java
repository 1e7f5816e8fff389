/*
 * Download listener for the AppUpdateService download started by startUpdate. onPrepare shows the
 * update loading dialog and stores it in the activity. Success and failure both dismiss it and
 * unbind the service, so a later update binds again. Progress values and the downloaded file are
 * not used here.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.core.update.AppUpdateService;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.io.File;

class UpdateProgressCallback implements AppUpdateService.UpdateListener {
    final SettingActivity activity;

    UpdateProgressCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        activity.dismissLoadingDialog();
        activity.unbindUpdateService(activity.context);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFail(String error) {
        activity.dismissLoadingDialog();
        activity.unbindUpdateService(activity.context);
    }

    @Override
    public void onPrepare() {
        activity.loadingDialog = DialogUtils.showUpdateLoadingDialog(activity.context);
    }
}
