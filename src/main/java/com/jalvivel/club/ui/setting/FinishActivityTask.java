/*
 * Delayed task that finishes the ProblemFeedbackActivity it reaches through the upload listener's
 * activity field.
 */
package com.jalvivel.club.ui.setting;

class FinishActivityTask implements Runnable {
    final FeedbackUploadListener handler;

    FinishActivityTask(FeedbackUploadListener feedbackUploadListener) {
        this.handler = feedbackUploadListener;
    }

    @Override
    public void run() {
        this.handler.activity.finish();
    }
}
