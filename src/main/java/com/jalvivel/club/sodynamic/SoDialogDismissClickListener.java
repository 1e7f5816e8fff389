/*
 * Dismisses the SoLoadingDialog, then calls its cancel listener if one is set; it is attached to
 * the confirm button after an error, so closing the error also reports a cancel.
 */
package com.jalvivel.club.sodynamic;

import android.view.View;

class SoDialogDismissClickListener implements View.OnClickListener {
    final SoLoadingDialog dialog;

    SoDialogDismissClickListener(SoLoadingDialog dialog) {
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
