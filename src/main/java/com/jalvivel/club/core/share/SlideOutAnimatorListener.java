/*
 * Ends ShareSender's hide. When the reversed slide finishes, the platform bar is held below by its
 * own height and the dialog is dismissed, so hide() closes it only after the animation.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 隐藏的动画的监听器。
 */
class SlideOutAnimatorListener extends AnimatorListenerAdapter {

    final ShareSender dialog;

    SlideOutAnimatorListener(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.scrollView.setTranslationY(dialog.scrollView.getHeight());
        dialog.dismiss();
    }

}
