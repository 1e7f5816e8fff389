package com.jalvivel.club.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AnimationUtils2;

/**
 * Runnable that shows the activity's loading overlay. It inflates lk_loading_layout into
 * mBaseViewContain on the first run and reuses that view afterwards. Each run records the
 * cancelable flag and sets whether the overlay takes taps.
 */
class ShowLoadingTask implements Runnable {

  final BaseActivity activity;
  final boolean cancelable;
  final boolean touchBlocked;

  ShowLoadingTask(BaseActivity activity, boolean cancelable, boolean touchBlocked) {
    this.activity = activity;
    this.cancelable = cancelable;
    this.touchBlocked = touchBlocked;
  }

  @Override
  public void run() {
    // Without the container there is nowhere to add the overlay, so nothing changes, not even the
    // cancelable flag.
    if (activity.mBaseViewContain == null) {
      return;
    }
    // This flag is shared with ShowProgressTask, so whichever task runs last decides it for both
    // overlays.
    activity.isProgressAndLoadingCancelable = cancelable;
    if (activity.mLoadingRootView == null) {
      activity.mLoadingRootView =
          (ViewGroup)
              LayoutInflater.from(activity)
                  .inflate(R.layout.lk_loading_layout, activity.mBaseViewContain, false);
      activity.mGVLoadingView =
          activity.mLoadingRootView.findViewById(R.id.mGVLoadingView);
      activity.mBaseViewContain.addView(activity.mLoadingRootView);
    }
    // With touchBlocked false the root is clickable and consumes taps. With touchBlocked true it
    // is not clickable and does not consume them itself.
    activity.mLoadingRootView.setClickable(!touchBlocked);
    // The fade from alpha 0 to 1 (duration argument 300) runs only when the overlay is hidden, so
    // repeated calls don't restart it.
    if (!activity.isLoadingShowing()) {
      activity.mGVLoadingView.setVisibility(View.VISIBLE);
      activity.mLoadingRootView.setVisibility(View.VISIBLE);
      AnimationUtils2.animateAlpha(activity.mLoadingRootView,
          0.0F, 1.0F, 300);
    }
  }

}
