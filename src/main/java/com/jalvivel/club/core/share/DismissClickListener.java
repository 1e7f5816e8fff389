/*
 * Click handler that starts the share dialog's animated hide by calling hide() on the ShareSender
 * it was built with.
 */
package com.jalvivel.club.core.share;

import android.view.View;

/**
 * Click listener to close the dialog.
 */
class DismissClickListener implements View.OnClickListener {

    final ShareSender dialog;

    DismissClickListener(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
