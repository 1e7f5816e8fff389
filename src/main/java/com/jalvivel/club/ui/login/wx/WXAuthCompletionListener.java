/*
 * Completion listener that calls start again on the fragment's mVVideoLogin every time playback
 * ends, so the background video loops.
 */
package com.jalvivel.club.ui.login.wx;

import android.media.MediaPlayer;

class WXAuthCompletionListener implements MediaPlayer.OnCompletionListener {
    final WXAuthFragment fragment;

    WXAuthCompletionListener(WXAuthFragment wxAuthFragment) {
        fragment = wxAuthFragment;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.mVVideoLogin.start();
    }
}
