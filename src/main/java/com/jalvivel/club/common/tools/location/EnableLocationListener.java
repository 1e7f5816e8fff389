/*
 * Handles the accept button of the location prompt: it reports a "yes" choice, opens the system
 * location settings for the activity, and then closes the dialog.
 */
package com.jalvivel.club.common.tools.location;

import android.app.Activity;
import android.content.DialogInterface;

final class EnableLocationListener implements DialogInterface.OnClickListener {

    final Activity activity;

    EnableLocationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationDialogs.logPromptEvent(activity, true);
        LocationDialogs.openLocationSettings(activity);
        dialog.dismiss();
    }
}
