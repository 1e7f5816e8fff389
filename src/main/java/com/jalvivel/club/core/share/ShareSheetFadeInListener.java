/*
 * Fade-in callbacks for the ShareListSender product view: the view turns visible as the animation
 * starts, and its alpha is fixed at 1 when it ends.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 显示时的效果动画的监听器。
 */
class ShareSheetFadeInListener extends AnimatorListenerAdapter {

    final ShareListSender dialog;

    ShareSheetFadeInListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Sets full opacity even if the animation was cut short.
        dialog.productView.setAlpha(1.0F);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.productView.setVisibility(View.VISIBLE);
    }
}
