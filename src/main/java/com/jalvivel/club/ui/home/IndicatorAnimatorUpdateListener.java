/*
 * Drives the category indicator during an animation: on each frame it moves the indicator to a
 * left edge and width interpolated from fixed start values and deltas.
 */
package com.jalvivel.club.ui.home;

import android.animation.ValueAnimator;

/**
 * 分类选择指示器位置移动
 */
class IndicatorAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final HomePageFragment fragment;
    final float startTop;
    final float deltaTop;
    final float startLeft;
    final float deltaLeft;

    IndicatorAnimatorUpdateListener(HomePageFragment fragment, float startTop, float deltaTop, float startLeft, float deltaLeft) {
        this.fragment = fragment;
        this.startTop = startTop;
        this.deltaTop = deltaTop;
        this.startLeft = startLeft;
        this.deltaLeft = deltaLeft;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws. startTop and deltaTop give
        // the width: startTop 100, deltaTop 40 and fraction 0.5 yield width 120.
        float fraction = (float) animation.getAnimatedValue();
        float currentWidth = startTop + deltaTop * fraction;
        float currentLeft = startLeft + deltaLeft * fraction;
        fragment.indicatorView.move(currentLeft, currentWidth);
    }
}
