/*
 * Clears the loading area when its animation ends: it calls the activity's hideGifLoading, removes
 * the loading root from layout and empties the reduce-eggs text. Start and repeat events are
 * ignored.
 */
package com.jalvivel.club.ui.shake.play;

import android.view.View;
import android.view.animation.Animation;

/**
 * 【隐藏加载监听】 动画结束后隐藏加载区域
 */
class HideLoadingListener implements Animation.AnimationListener {
    final PlayEggsActivity activity;

    HideLoadingListener(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideGifLoading();
        activity.mLlLoadingRoot.setVisibility(View.GONE);
        activity.mTvReduceEggs.setText("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
