/*
 * MediaPlayer info listener. When the first video frame starts rendering, it posts a task on the
 * main handler that hides the video layer 200 ms later, and it reports every other info code as
 * not handled.
 */
package com.jalvivel.club.ui.login.wx;

import android.media.MediaPlayer;

import com.jalvivel.club.common.base.BaseApp;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final MediaPreparedListener mediaPreparedListener;

    VideoInfoListener(MediaPreparedListener mediaPreparedListener) {
        this.mediaPreparedListener = mediaPreparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
        {
            BaseApp.getMainHandler().postDelayed(new HideVideoLayerRunnable(this), 200L);
            // Returning true marks the rendering-start event as handled.
            return true;
        }
        return false;
    }
}
