/*
 * Animator callbacks for the ShareSender product card's fade-in: the card turns visible as the
 * animation starts, and its alpha is fixed at 1 once it ends.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 显示时的效果动画的监听器。
 */
class FadeInAnimatorListener extends AnimatorListenerAdapter {

    final ShareSender dialog;

    FadeInAnimatorListener(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Sets full opacity even if the animation was ended or cancelled before its last frame.
        dialog.imageContainer.setAlpha(1.0F);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.imageContainer.setVisibility(View.VISIBLE);
    }
}
