/*
 * Snaps both tagged count containers of an EggsPlayerAdapter to a zero top margin when its
 * animator ends, which also happens after a cancel.
 */
package com.jalvivel.club.ui.shake.success;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetOffsetListener extends AnimatorListenerAdapter {

    final com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter;

    ResetOffsetListener(com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Zero is set directly instead of relying on the last update frame.
        adapter.currentOffset = 0;
        adapter.setTopMargin(adapter.topCountView, adapter.currentOffset);
        adapter.setTopMargin(adapter.bottomCountView, adapter.currentOffset);
    }
}
