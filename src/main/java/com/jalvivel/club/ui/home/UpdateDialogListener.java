/*
 * Button handler for the update-version dialog: agreeing starts the download through the
 * activity's update manager, and declining hands control to the optional close listener.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.ui.base.OnCloseListener;
import com.jalvivel.club.ui.view.dialog.UpdateVersionDialog;

class UpdateDialogListener implements UpdateVersionDialog.OnBtnClickListener {
    final BaseHomeActivity activity;
    final UpdateBean bean;
    final OnCloseListener listener;

    UpdateDialogListener(BaseHomeActivity activity, UpdateBean bean, OnCloseListener listener) {
        this.activity = activity;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onAgree() {
        // Nothing happens on agree if the bean or its update link is empty.
        if (EmptyUtils.isNotEmpty(this.bean) && EmptyUtils.isNotEmpty(this.bean.getUpdateLink())) {
            this.activity.updateManager.bindAndUpdate(this.activity.activityContext, this.bean);
        }
    }

    @Override
    public void onDisAgree() {
        OnCloseListener listener = this.listener;
        // With a null listener, declining does nothing.
        if (listener != null) {
            listener.onClose();
        }
    }
}
