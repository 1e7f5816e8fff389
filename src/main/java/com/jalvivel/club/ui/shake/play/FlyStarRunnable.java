/*
 * Plays the fly-star GIF once in its view: the drawable from the activity's GIF source is set to a
 * single loop and rewound before display, and nothing happens when it is null.
 */
package com.jalvivel.club.ui.shake.play;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 【飞行星】 飞行星
 */
class FlyStarRunnable implements Runnable {
    final PlayEggsActivity activity;

    FlyStarRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GifDrawable flyStarGif = activity.gifResources.getFlyStarGif();
        if (flyStarGif != null) {
            flyStarGif.setLoopCount(1);
            flyStarGif.seekTo(0);
            activity.mFlyStarGifView.setImageDrawable(flyStarGif);
        }
    }
}
