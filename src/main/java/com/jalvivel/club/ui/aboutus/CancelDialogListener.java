/*
 * Button handler that only dismisses the dialog; onClick never uses the stored activity.
 */
package com.jalvivel.club.ui.aboutus;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    CancelDialogListener(final AboutUsActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
