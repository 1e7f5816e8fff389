/*
 * Starts the two number animations on the success screen. One counts the eggs just won, the other
 * counts the new total, and the first one's end listener switches adapter animation off.
 */
package com.jalvivel.club.ui.shake.success;

import android.widget.TextView;

import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.ui.shake.play.PlayerBean;

class PlaySuccessTextRunnable implements Runnable {
    final PlaySuccessActivity activity;
    /**
     * Starting value for the total counter, given by the caller.
     */
    final int targetValue;
    final TextView titleView;
    final PlayerBean bean;
    final TextView countView;

    PlaySuccessTextRunnable(PlaySuccessActivity activity, TextView titleView, PlayerBean bean, TextView countView, int targetValue) {
        this.activity = activity;
        this.titleView = titleView;
        this.bean = bean;
        this.countView = countView;
        this.targetValue = targetValue;
    }

    @Override
    public void run() {
        // titleView counts from 0 up to bean.eggs, and PlaySuccessFadeEndListener fires once this
        // animation finishes.
        AnimationUtils2.animateNumber(titleView, 0, bean.eggs, 500, 800).addListener(new PlaySuccessFadeEndListener(this));
        // countView runs from targetValue to result.totalEggs; the int cast narrows the total
        // before it is animated.
        AnimationUtils2.animateNumber(countView, this.targetValue, (int) activity.result.totalEggs, 500, 800);
    }
}
