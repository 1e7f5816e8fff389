/*
 * Waits for a MediaPlayer to finish preparing and only then installs a VideoInfoListener on it,
 * handing over this listener and so its fragment reference.
 */
package com.jalvivel.club.ui.login.wx;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final WXAuthFragment fragment;

    MediaPreparedListener(WXAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnInfoListener(new VideoInfoListener(this));
    }
}
