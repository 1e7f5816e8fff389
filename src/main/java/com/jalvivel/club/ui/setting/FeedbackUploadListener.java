/*
 * Receives the result of the feedback log upload and closes out ProblemFeedbackActivity's loading
 * state. On success it dismisses the loading dialog, shows a success tip and finishes the activity
 * two seconds later through FinishActivityTask. On failure it dismisses the dialog and shows a
 * failure toast.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.zaltavel.component.apm.log.UploadResultListener;

import java.util.ArrayList;

class FeedbackUploadListener implements UploadResultListener {
    final ProblemFeedbackActivity activity;

    FeedbackUploadListener(ProblemFeedbackActivity problemFeedbackActivity) {
        this.activity = problemFeedbackActivity;
    }

    @Override
    public void onSuccess(ArrayList<String> arrayList) {
        // Both callbacks act only while the activity's loadingDialog is set; with it null the
        // result is ignored, including the delayed finish.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            DialogUtils.showTips(activity.context, activity.getString(R.string.have_feedback_problem), R.drawable.icon_feedback_success_tips);
            MainThreadUtils.runOnMainThreadDelayed(new FinishActivityTask(this), 2000L);
        }
    }

    @Override
    public void onFailed(Exception exc) {
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            ToastUtils.showToast(activity.context, activity.getString(R.string.feedback_failed), 1500);
        }
    }
}
