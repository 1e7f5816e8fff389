package com.jalvivel.club.ui.base;

import android.view.View;

/**
 * Runnable that hides the activity's loading overlay. It does nothing unless isLoadingShowing
 * reports it visible.
 */
class HideLoadingTask implements Runnable {

  final BaseActivity activity;

  HideLoadingTask(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.isLoadingShowing()) {
      activity.mLoadingRootView.setVisibility(View.GONE);
    }
  }

}
