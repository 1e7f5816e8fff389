/*
 * Handles the decline button of the location prompt: it reports a "no" choice and closes the
 * dialog without opening settings.
 */
package com.jalvivel.club.common.tools.location;

import android.app.Activity;
import android.content.DialogInterface;

final class DenyLocationListener implements DialogInterface.OnClickListener {

    final Activity activity;

    DenyLocationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationDialogs.logPromptEvent(activity, false);
        dialog.dismiss();
    }
}
