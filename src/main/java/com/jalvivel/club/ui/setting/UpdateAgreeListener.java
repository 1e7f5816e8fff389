/*
 * Runs the two buttons of the update-version dialog. Agreeing hands the stored UpdateBean to the
 * SettingActivity's updateManager through bindAndUpdate, and disagreeing does nothing.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.ui.view.dialog.UpdateVersionDialog;

class UpdateAgreeListener implements UpdateVersionDialog.OnBtnClickListener {
    final UpdateCheckCallback owner;
    final UpdateBean bean;

    UpdateAgreeListener(UpdateCheckCallback updateCheckCallback, UpdateBean updateBean) {
        this.owner = updateCheckCallback;
        this.bean = updateBean;
    }

    @Override // com.jalvivel.club.ui.view.dialog.UpdateVersionDialog.OnBtnClickListener
    public void onAgree() {
        // The update is started only when the bean and its update link are both non-empty.
        // Otherwise agreeing has no effect.
        if (EmptyUtils.isNotEmpty(this.bean) && EmptyUtils.isNotEmpty(this.bean.getUpdateLink())) {
            // The activity is reached through the owning UpdateCheckCallback, so the context and
            // updateManager belong to the screen that ran the check.
            this.owner.activity.updateManager.bindAndUpdate(this.owner.activity.context, this.bean);
        }
    }

    @Override // com.jalvivel.club.ui.view.dialog.UpdateVersionDialog.OnBtnClickListener
    public void onDisAgree() {
    }
}
