/*
 * When the bottom-navigation animation finishes, pins the layout at its final translationY and
 * sets its visibility from hidden.
 */
package com.jalvivel.club.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TranslationAnimatorListener extends AnimatorListenerAdapter {
    final BaseHomeActivity activity;
    final float translationY;
    final boolean hidden;

    TranslationAnimatorListener(BaseHomeActivity activity, float translationY, boolean hidden) {
        this.activity = activity;
        this.translationY = translationY;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.bottomNavLayout.setTranslationY(this.translationY);
        // INVISIBLE rather than GONE, so the hidden bar keeps its layout space.
        this.activity.bottomNavLayout.setVisibility(this.hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
