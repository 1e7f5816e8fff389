package com.jalvivel.club.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Moves the fragment's indicator to the stored target only after the animation ends, which also
 * happens when it is cancelled.
 */
class HomePageMoveListener extends AnimatorListenerAdapter {

    final HomePageFragment fragment;
    final float targetX;
    final float targetY;

    HomePageMoveListener(HomePageFragment homePageFragment, float f, float f2) {
        fragment = homePageFragment;
        targetX = f;
        targetY = f2;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        fragment.indicatorView.move(targetX, targetY);
    }
}
