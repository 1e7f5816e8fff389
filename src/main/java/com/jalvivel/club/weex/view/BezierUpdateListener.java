/*
 * Moves a view along a shared path as an animation runs. Each frame's animated value is a distance
 * along BezierUtil's static path. The x,y point at that distance becomes the view's translation,
 * so the view follows the curve.
 */
package com.jalvivel.club.weex.view;

import android.animation.ValueAnimator;

import com.jalvivel.club.common.view.RoundImageView;

final class BezierUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RoundImageView view;

    BezierUpdateListener(RoundImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Fills the shared static mCrtPosition with the x and y at this distance. Passing null
        // skips the tangent. The value must be a Float, so the animator has to be a float
        // animator.
        BezierUtil.mPathMeasure.getPosTan(value, BezierUtil.mCrtPosition, null);
        // 移动当前的View
        view.setTranslationX(BezierUtil.mCrtPosition[0]);
        view.setTranslationY(BezierUtil.mCrtPosition[1]);
    }
}
