package com.jalvivel.club.common.view.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The app's Lottie view (the home tab icons).
 */
public class LKLottieAnimationView extends LottieAnimationView {

    public LKLottieAnimationView(Context context) {
        super(context);
    }

    public LKLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
