/*
 * Fade-out callback for the ShareListSender product view that leaves it fully transparent at the
 * end of the animation, without changing its visibility.
 */
package com.jalvivel.club.core.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener shared by fading animation when dismiss.
 */
class ShareSheetFadeOutListener extends AnimatorListenerAdapter {

    final ShareListSender dialog;

    ShareSheetFadeOutListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.productView.setAlpha(0);
    }
}
