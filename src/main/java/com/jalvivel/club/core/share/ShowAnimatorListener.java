/*
 * At the end of ShareSender's slide-in, sets the platform bar's vertical translation to 0, its
 * resting place, even if the animation ended early.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画显示时的监听器。
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {

    final ShareSender dialog;

    ShowAnimatorListener(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.scrollView.setTranslationY(0);
    }
}
