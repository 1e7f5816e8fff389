/*
 * Plays the firework GIF once in its view: the drawable from the activity's GIF source is set to
 * one loop and rewound first, and a null drawable is skipped.
 */
package com.jalvivel.club.ui.shake.play;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 【烟花】 烟花
 */
class FireworkRunnable implements Runnable {
    final PlayEggsActivity activity;

    FireworkRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GifDrawable fireworkGif = activity.gifResources.getFireworkGif();
        if (fireworkGif != null) {
            fireworkGif.setLoopCount(1);
            fireworkGif.seekTo(0);
            activity.mFireworkGifView.setImageDrawable(fireworkGif);
        }
    }
}
