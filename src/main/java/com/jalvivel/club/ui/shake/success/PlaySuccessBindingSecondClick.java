/*
 * A second debounced click handler wired the same way as the first. Taps that come too close
 * together are dropped by DebouncingOnClickListener, and each accepted tap goes to
 * PlaySuccessActivity.onClick, which picks the action from the view.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlaySuccessBindingSecondClick extends DebouncingOnClickListener {
    final PlaySuccessActivity activity;
    final PlaySuccessActivity_ViewBinding binding;

    PlaySuccessBindingSecondClick(PlaySuccessActivity_ViewBinding viewBinding, PlaySuccessActivity activity) {
        this.binding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
