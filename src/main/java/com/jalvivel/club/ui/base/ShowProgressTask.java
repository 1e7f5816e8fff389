package com.jalvivel.club.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AnimationUtils2;

/**
 * Runnable that shows the activity's progress overlay. On the first run it inflates
 * ixlelor_progress_layout into mBaseViewContain and paints mCpvLoadingView with theme_color. Later
 * runs reuse both views, update the shared cancelable flag and the overlay's clickability, and
 * fade it in if hidden.
 */
class ShowProgressTask implements Runnable {

  final BaseActivity activity;
  final boolean cancelable;
  final boolean touchBlocked;

  ShowProgressTask(BaseActivity activity, boolean cancelable, boolean touchBlocked) {
    this.activity = activity;
    this.cancelable = cancelable;
    this.touchBlocked = touchBlocked;
  }

  @Override
  public void run() {
    // No container means no overlay can be attached, so the run leaves all state untouched.
    if (activity.mBaseViewContain == null) {
      return;
    }
    // Shared with ShowLoadingTask: the most recent show call of either kind sets
    // isProgressAndLoadingCancelable for both.
    activity.isProgressAndLoadingCancelable = cancelable;
    if (activity.mProgressRootView == null) {
      activity.mProgressRootView =
          (ViewGroup)
              LayoutInflater.from(activity)
                  .inflate(R.layout.ixlelor_progress_layout, activity.mBaseViewContain, false);
      activity.mCpvLoadingView =
          activity.mProgressRootView.findViewById(R.id.mCpvLoadingView);
      // The paint color is set only here, when the view is first inflated.
      activity.mCpvLoadingView.setPaintColor(
          ContextCompat.getColor(
              activity.getApplicationContext(), R.color.theme_color));
      activity.mBaseViewContain.addView(activity.mProgressRootView);
    }
    // With touchBlocked true the root is not clickable and does not consume taps itself. With
    // touchBlocked false it does.
    activity.mProgressRootView.setClickable(!touchBlocked);
    // The overlay and its view are made visible and faded in only when hidden, so a second call
    // never restarts the fade.
    if (!activity.isProgressShowing()) {
      activity.mProgressRootView.setVisibility(View.VISIBLE);
      activity.mCpvLoadingView.setVisibility(View.VISIBLE);
      AnimationUtils2.animateAlpha(activity.mProgressRootView,
          0.0F, 1.0F, 300);
    }
  }

}
