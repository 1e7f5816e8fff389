/*
 * Handles the submit button: sends the activity's current selection back under "select_result"
 * with RESULT_OK, then finishes with the stored transition animations.
 */
package com.ixlelor.imagechoose.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    private final ImageSelectorActivity activity;

    ConfirmClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedImages != null && activity.selectedImages.size() >= 0) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The list goes back as it is, so an empty selection still returns RESULT_OK.
            bundle.putParcelableArrayList("select_result", activity.selectedImages);
            data.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.overridePendingTransition(activity.enterAnim, activity.exitAnim);
        }
    }
}
