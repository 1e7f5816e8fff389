/*
 * Ends the ShareListSender exit. Once the slide-out finishes, the platform bar is held down by its
 * own height and the dialog is dismissed.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 隐藏的动画的监听器。
 */
class ShareSheetSlideOutListener extends AnimatorListenerAdapter {

    final ShareListSender dialog;

    ShareSheetSlideOutListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.platformScroll.setTranslationY(dialog.platformScroll.getHeight());
        dialog.dismiss();
    }

}
