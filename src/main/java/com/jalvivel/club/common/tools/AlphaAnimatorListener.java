/*
 * Animator listener that, once an animation ends, sets the held view's alpha to the stored target
 * value, so the view finishes exactly at that alpha.
 */
package com.jalvivel.club.common.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the alpha of the view when the animation ends.
 */
final class AlphaAnimatorListener extends AnimatorListenerAdapter {
    final View view;
    final float alphaTo;

    AlphaAnimatorListener(View view, float alphaTo) {
        this.view = view;
        this.alphaTo = alphaTo;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setAlpha(alphaTo);
    }
}
