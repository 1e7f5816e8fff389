package com.jalvivel.club.ui.base;

import android.view.View;

/**
 * Runnable that hides the progress overlay and its mCpvLoadingView together. It is skipped when
 * isProgressShowing reports the overlay not visible.
 */
class HideProgressTask implements Runnable {

  final BaseActivity activity;

  HideProgressTask(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.isProgressShowing()) {
      activity.mProgressRootView.setVisibility(View.GONE);
      activity.mCpvLoadingView.setVisibility(View.GONE);
    }
  }

}
