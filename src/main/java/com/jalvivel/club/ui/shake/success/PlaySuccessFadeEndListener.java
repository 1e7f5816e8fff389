/*
 * Animator listener tied to the egg-count animation of PlaySuccessTextRunnable. When that
 * animation ends, it reaches the activity through the runnable and calls
 * setAnimationEnabled(false) on its adapter.
 */
package com.jalvivel.club.ui.shake.success;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlaySuccessFadeEndListener extends AnimatorListenerAdapter {
    final PlaySuccessTextRunnable host;
    PlaySuccessFadeEndListener(PlaySuccessTextRunnable host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.host.activity.adapter.setAnimationEnabled(false);
    }
}
