/*
 * Runnable that reaches videoInfoListener.mediaPreparedListener.fragment and sets that fragment's
 * mVVideoLayer to GONE.
 */
package com.jalvivel.club.ui.login.wx;

import android.view.View;

class HideVideoLayerRunnable implements Runnable {
    final VideoInfoListener videoInfoListener;

    HideVideoLayerRunnable(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
    }

    public void run() {
        videoInfoListener.mediaPreparedListener.fragment.mVVideoLayer.setVisibility(View.GONE);
    }
}
