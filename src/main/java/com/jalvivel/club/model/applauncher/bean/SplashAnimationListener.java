/*
 * Listener for the splash fade-out animation. When the animation ends, it detaches the layout from
 * its parent if the layout is still attached. Start and repeat events do nothing.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * description: 淡出动画结束后从父布局中移除SplashLayout
 */
class SplashAnimationListener implements Animation.AnimationListener {
    final SplashLayout layout;

    SplashAnimationListener(SplashLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parent is null when removeSplash has already taken the view out, so nothing is
        // removed twice.
        if (layout.getParent() != null) {
            ViewGroup viewGroupcontainer = (ViewGroup) layout.getParent();
            viewGroupcontainer.removeView(layout);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
