/*
 * Forwards debounced clicks on the close image to PlayFailActivity.onClick, which switches on the
 * view id to finish the screen and report an exit event.
 */
package com.jalvivel.club.ui.shake.fail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
  final PlayFailActivity_ViewBinding binding;
  final PlayFailActivity activity;
  CloseClickListener(PlayFailActivity_ViewBinding binding, PlayFailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
