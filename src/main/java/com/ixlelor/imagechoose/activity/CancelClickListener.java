/*
 * Handles the back icon: reports a cancelled result to the caller, closes the activity and applies
 * its stored transition animations.
 */
package com.ixlelor.imagechoose.activity;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final ImageSelectorActivity activity;

    CancelClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // Runs after finish so the exit uses the animations from setOverrideAnim; both are 0 until
        // that is called.
        activity.overridePendingTransition(activity.enterAnim, activity.exitAnim);
    }
}
