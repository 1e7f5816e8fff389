/*
 * Starts property and value animations on views and stops running ones. Each animate method
 * configures an animator, attaches its listeners, starts it at once and returns it, so the caller
 * can later pass it to cancelAnimator.
 */
package com.jalvivel.club.common.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationUtils2 {
    /**
     * Fades the target's alpha from fromAlpha to toAlpha over durationInMilli.
     * AlphaAnimatorListener is given the target and the final alpha.
     */
    public static ValueAnimator animateAlpha(View target, float fromAlpha, float toAlpha,
                                            int durationInMilli) {
        ObjectAnimator animation = ObjectAnimator.ofObject(target, View.ALPHA, null, fromAlpha, toAlpha);
        animation.setDuration(durationInMilli);
        animation.addListener(new AlphaAnimatorListener(target, toAlpha));
        animation.start();
        return animation;
    }

    /**
     * Counts the text from `from` to `to` after delayInMilli. Linear interpolation spaces the
     * values evenly, so 0 to 100 over 1000 ms shows about 50 at 500 ms. TextEndSetter writes `to`
     * at the end, and also when the animator is cancelled.
     */
    public static ValueAnimator animateNumber(TextView textView, int from, int to, int durationInMilli,
                                       int delayInMilli) {
        ValueAnimator animation = ValueAnimator.ofInt(from, to);
        animation.setDuration(durationInMilli);
        animation.setStartDelay(delayInMilli);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(new TextCountUpdater(textView));
        animation.addListener(new TextEndSetter(textView, to));
        animation.start();
        return animation;
    }

    /**
     * Null-safe, and it cancels only a view that is animating right now.
     */
    public static void stopLottie(LottieAnimationView lottieView) {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    public static void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
