/*
 * Animator listener that asks the activity to show the random success GIF once the animation ends,
 * and a cancelled animator also reaches onAnimationEnd.
 */
package com.jalvivel.club.ui.shake.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 【动画结束监听器】 动画结束后展示随机成功动画
 */
class AnimationEndListener extends AnimatorListenerAdapter {
    final PlayEggsActivity activity;

    AnimationEndListener(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showRandomSuccessGif();
    }
}
