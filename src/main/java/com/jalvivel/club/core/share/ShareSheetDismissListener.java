/*
 * Click handler for the ShareListSender dialog that starts its animated exit by calling
 * animateOut() rather than dismissing directly.
 */
package com.jalvivel.club.core.share;

import android.view.View;

/**
 * Click listener to close the dialog.
 */
class ShareSheetDismissListener implements View.OnClickListener {

    final ShareListSender dialog;

    ShareSheetDismissListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.animateOut();
    }
}
