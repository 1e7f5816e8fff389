/*
 * Moves the fragment's indicatorView to the two values given at construction once an animation
 * ends. Android also calls onAnimationEnd after a cancel, so a cancelled animation still moves it.
 */
package com.jalvivel.club.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HomePageMoveListener extends AnimatorListenerAdapter {

    final HomePageFragment fragment;
    final float targetX;
    final float targetY;

    HomePageMoveListener(HomePageFragment homePageFragment, float toLeft, float toWidth) {
        fragment = homePageFragment;
        targetX = toLeft;
        targetY = toWidth;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        fragment.indicatorView.move(targetX, targetY);
    }
}
