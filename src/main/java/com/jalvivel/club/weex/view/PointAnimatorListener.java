/*
 * Moves an image view to each animated point and fades it out as the animation goes on, so it
 * vanishes when it reaches the end.
 */
package com.jalvivel.club.weex.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.widget.ImageView;

final class PointAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageView view;

    PointAnimatorListener(ImageView view) {
        this.view = view;
    }

    @TargetApi(12)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // update current location & alpha
        PointF point = (PointF) animation.getAnimatedValue();
        // The animated value must be a PointF, so the animator needs an evaluator that yields
        // PointF. setX and setY place the view at absolute positions in its parent. At fraction
        // 0.25 the alpha is 0.75.
        view.setX(point.x);
        view.setY(point.y);
        // alpha vary from 1 to 0
        view.setAlpha(1f - animation.getAnimatedFraction());
    }

}
