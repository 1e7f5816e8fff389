/*
 * Moves the tagged count containers of an EggsPlayerAdapter during the last 320 ms of its animator
 * and writes each new offset back to the adapter.
 */
package com.jalvivel.club.ui.shake.success;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter;

    OffsetUpdateListener(com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (int) animation.getAnimatedValue() - adapter.duration;
        if (progress < 0) {
            return;
        }
        // Example: with initialOffset -90 px, a value of 3160 gives progress 160 and an offset of
        // (1 - 0.5) × -90 = -45; at 3320 it reaches 0.
        adapter.currentOffset = (int) ((1.0F - progress * 1.0F / 320) * adapter.initialOffset);
        adapter.setTopMargin(adapter.topCountView, adapter.currentOffset);
        adapter.setTopMargin(adapter.bottomCountView, adapter.currentOffset);
    }
}
