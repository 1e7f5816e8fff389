/*
 * Forwards debounced clicks on the shake hint row to PlayFailActivity.onClick, whose mLlShakeHint
 * branch only reports a click event and leaves the screen open.
 */
package com.jalvivel.club.ui.shake.fail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShakeHintClickListener extends DebouncingOnClickListener {
  final PlayFailActivity_ViewBinding binding;
  final PlayFailActivity activity;
  ShakeHintClickListener(PlayFailActivity_ViewBinding binding, PlayFailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
