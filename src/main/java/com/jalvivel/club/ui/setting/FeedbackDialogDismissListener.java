/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked; the
 * feedback activity is only held, not used here.
 */
package com.jalvivel.club.ui.setting;

import android.app.Dialog;
import android.view.View;

class FeedbackDialogDismissListener implements View.OnClickListener {
    final ProblemFeedbackActivity activity;
    final Dialog dialog;

    FeedbackDialogDismissListener(ProblemFeedbackActivity problemFeedbackActivity, Dialog dialog) {
        this.activity = problemFeedbackActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
