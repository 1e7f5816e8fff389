/*
 * Forwards debounced clicks on the GPS hint row to PlayFailActivity.onClick, whose mRLHintOpenGPS
 * branch opens the LocationDialogs enable dialog instead of reporting an event.
 */
package com.jalvivel.club.ui.shake.fail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GpsHintClickListener extends DebouncingOnClickListener {
  final PlayFailActivity_ViewBinding binding;
  final PlayFailActivity activity;
  GpsHintClickListener(PlayFailActivity_ViewBinding binding, PlayFailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
