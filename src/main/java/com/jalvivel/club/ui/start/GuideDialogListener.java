/*
 * Handles the guide dialog for StartActivity. Confirming sets openVip so openHome adds the VIP
 * page extra, cancelling does nothing, and dismissing always moves on to the home screen.
 */
package com.jalvivel.club.ui.start;

import com.jalvivel.club.ui.view.dialog.GuideDialog;

class GuideDialogListener implements GuideDialog.OnListener {

    final StartActivity activity;
    GuideDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.openVip = true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {
        activity.openHome();
    }

}
