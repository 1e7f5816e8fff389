/*
 * Handles the end of the flying-to-cart animation. It removes the flying image from its container,
 * then, if there is a target view, gives the target a short pulse.
 */
package com.jalvivel.club.weex.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.ImageView;

import com.jalvivel.club.common.view.RoundImageView;
import com.zaltavel.component.baseui.view.BaseViewContain;

final class CartAnimationEndListener implements Animator.AnimatorListener {
    final BaseViewContain container;
    final RoundImageView flyView;
    final ImageView targetView;

    CartAnimationEndListener(BaseViewContain container, RoundImageView flyView, ImageView targetView) {
        this.container = container;
        this.flyView = flyView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flying view is removed on end only. Cancel, start and repeat are left empty, so a
        // cancelled animation leaves the view in the container.
        container.removeView(flyView);
        if (null != targetView) {
            // Keyframes 1.0 → 0.8 → 1.0 on both axes over 200 ms. The target shrinks to 80%
            // halfway (around 100 ms) and ends back at normal size.
            PropertyValuesHolder pSX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f);
            PropertyValuesHolder pSY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f);
            ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(targetView, pSX, pSY);
            oA.setDuration(200);
            oA.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
