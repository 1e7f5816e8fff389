/*
 * Receives a version-check result for SettingActivity. If showDialog (fixed at construction) is
 * set, it opens the update dialog. Otherwise it only changes how the settings list's 'update' row
 * looks.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

class UpdateCheckCallback implements AccountApi.UpdateCallback {
    final SettingActivity activity;
    final boolean showDialog;

    UpdateCheckCallback(SettingActivity settingActivity, boolean showDialog) {
        this.activity = settingActivity;
        this.showDialog = showDialog;
    }

    @Override // com.jalvivel.club.clipboard.AccountApi.UpdateCallback
    public void onUpdate(UpdateBean tag) {
        if (this.showDialog) {
            // The same bean goes to the agree listener, so accepting acts on exactly the version
            // that the dialog shows.
            DialogUtils.showUpdateDialog(this.activity.context, tag, new UpdateAgreeListener(this, tag));
        } else if (tag.isForceUpdate() || tag.isNeedUpdate()) {
            this.activity.postCacheResult("update", "", true);
            this.activity.dialogShown = false;
        } else {
            this.activity.dialogShown = true;
            if (this.activity.adapter != null) {
                this.activity.adapter.refresh();
            }
        }
    }

    @Override // com.jalvivel.club.clipboard.AccountApi.UpdateCallback
    public void onFail() {
    }
}
