/*
 * Animator callback for the ShareSender product card's fade-out, which leaves the card fully
 * transparent once the animation ends; its visibility is not changed here.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener shared by fading animation when dismiss.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    final ShareSender dialog;

    FadeOutAnimatorListener(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.imageContainer.setAlpha(0);
    }
}
