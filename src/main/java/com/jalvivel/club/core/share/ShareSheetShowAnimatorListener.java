/*
 * When the ShareListSender show animation ends, sets the platform scroll bar's vertical
 * translation to zero, its resting place, even if the animation stopped early.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画显示时的监听器。
 */
class ShareSheetShowAnimatorListener extends AnimatorListenerAdapter {

    final ShareListSender dialog;

    ShareSheetShowAnimatorListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.platformScroll.setTranslationY(0);
    }
}
