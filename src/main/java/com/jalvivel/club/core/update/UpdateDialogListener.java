/*
 * Connects AppUpdateService's download events to UpdateManager's loading dialog: prepare shows the
 * dialog, and success or failure dismisses it and unbinds the service.
 */
package com.jalvivel.club.core.update;

import android.content.Context;

import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.io.File;

class UpdateDialogListener implements AppUpdateService.UpdateListener {
    final UpdateManager manager;
    final Context context;

    UpdateDialogListener(UpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onPrepare() {
        // Stored on the manager so dismissLoadingDialog can close it later.
        manager.loadingDialog = DialogUtils.showUpdateLoadingDialog(context);
    }

    /**
     * The dialog shows no progress; only the service's notification does.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(File updateFile) {
        manager.dismissLoadingDialog();
        //解绑服务
        manager.unbindUpdateService(context);
    }

    @Override
    public void onFail(String error) {
        manager.dismissLoadingDialog();
        manager.unbindUpdateService(context);
    }
}
