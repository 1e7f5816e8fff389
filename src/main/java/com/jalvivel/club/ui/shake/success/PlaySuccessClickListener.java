/*
 * A plain click listener that opens the location enable dialog from LocationDialogs for
 * PlaySuccessActivity on every tap, with no debouncing or state check.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;

import com.jalvivel.club.common.tools.location.LocationDialogs;

class PlaySuccessClickListener implements View.OnClickListener {
    final PlaySuccessActivity activity;
    PlaySuccessClickListener(PlaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocationDialogs.showEnableDialog(activity);
    }
}
