/*
 * Extends Lottie's view so that a remote animation falls back to one bundled in assets. An empty
 * url goes straight to the fallback, and a url that fails to load reaches it through the failure
 * listener, which is set before loading starts.
 */
package com.jalvivel.club.common.view.lottie;

import android.content.Context;
import android.text.TextUtils;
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

    /**
     * Shows the animation at the url that the config gives; without a url, or when it can't be
     * loaded, the one bundled in the assets under assetFallback (none when null).
     */
    @Override
    public void setAnimationFromUrl(String url, String assetFallback) {
        setFailureListener(error -> showFallback(assetFallback));
        if (TextUtils.isEmpty(url)) {
            showFallback(assetFallback);
        } else {
            super.setAnimationFromUrl(url);
        }
    }

    /**
     * Swaps in a no-op failure listener before loading the asset, so an asset that fails cannot
     * call back into this method and retry forever.
     */
    private void showFallback(String assetFallback) {
        // A bundled animation that can't be read leaves the view empty.
        setFailureListener(error -> { });
        if (assetFallback != null) {
            setAnimation(assetFallback);
        }
    }
}
