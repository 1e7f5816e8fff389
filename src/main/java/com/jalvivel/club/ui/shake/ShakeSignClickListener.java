/*
 * A debounced click handler that the view binding attaches to the sign button. It passes the view
 * to ShakeEnterActivity.onClick, which then runs its own fast-click check before sending the
 * sign-in request.
 */
package com.jalvivel.club.ui.shake;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShakeSignClickListener extends DebouncingOnClickListener {
    final ShakeEnterActivity_ViewBinding binding;
    final ShakeEnterActivity activity;

    ShakeSignClickListener(ShakeEnterActivity_ViewBinding shakeEnterActivity_ViewBinding, ShakeEnterActivity shakeEnterActivity) {
        this.binding = shakeEnterActivity_ViewBinding;
        this.activity = shakeEnterActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
