/*
 * When the show animation ends, recomputes the shake center and only then sets canBounce, so
 * canBounce turns true after updateShakeCenter has run. Start and repeat events are ignored.
 */
package com.jalvivel.club.ui.shake.play;

import android.view.animation.Animation;

/**
 * 【显示动画监听】 动画结束后更新摇蛋中心并允许弹跳
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final PlayEggsActivity activity;

    ShowAnimationListener(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.updateShakeCenter();
        activity.canBounce = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
