/*
 * Shrinks the basket and its eggs on every animator frame. The animated value becomes a fraction
 * of the total width and height reduction, and each egg is sized from its tag.
 */
package com.jalvivel.club.ui.shake.play;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.ui.shake.core.EggView;

/**
 * 【蛋缩小监听】 蛋缩小监听
 */
class EggScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final PlayEggsActivity activity;
    final int startWidth;
    final int widthDelta;
    final int startHeight;
    final int heightDelta;

    EggScaleListener(PlayEggsActivity activity, int startWidth, int dw, int startHeight, int dh) {
        this.activity = activity;
        this.startWidth = startWidth;
        this.widthDelta = dw;
        this.startHeight = startHeight;
        this.heightDelta = dh;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must emit Integer values, read as a percent: 50 gives rate 0.5, so
        // startWidth 600 with widthDelta 160 yields basketWidth 520.
        Integer progress = (Integer)animation.getAnimatedValue();

        float rate = progress/100F;

        // 更新尺寸
        activity.basketWidth = activity.basketWidth;
        activity.basketWidth = (int)(startWidth - widthDelta*rate);
        activity.basketHeight = (int)(startHeight - heightDelta*rate);
        int childCount = activity.mJBoxView.getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = activity.mJBoxView.getChildAt(i);
            // Only EggView children change, and each needs a Float tag or the cast below fails.
            if(child instanceof EggView){
                EggView egg = (EggView)child;
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Example: basketWidth 520 and tag 0.2 give 104.
                int targetWidth = (int)(activity.basketWidth * (Float)egg.getTag());
                int targetHeight = (int)(activity.basketHeight * (Float)egg.getTag());
                params.width = targetWidth;
                params.height = targetHeight;
                // Changing fields on the existing params does not trigger a relayout by itself, so
                // a layout pass is requested.
                egg.requestLayout();
            }
        }
    }
}
