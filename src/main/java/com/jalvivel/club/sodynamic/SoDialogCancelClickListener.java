/*
 * Dismisses the SoLoadingDialog, then calls its cancel listener if one is set; it is attached to
 * the button while a load is in progress.
 */
package com.jalvivel.club.sodynamic;

import android.view.View;

class SoDialogCancelClickListener implements View.OnClickListener {
    final SoLoadingDialog dialog;

    SoDialogCancelClickListener(SoLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
    }
}
