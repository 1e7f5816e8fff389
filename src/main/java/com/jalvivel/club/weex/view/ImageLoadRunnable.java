/*
 * Defers an image load: when it runs, it passes the stored activity and ImageView to
 * BezierUtil.getImage.
 */
package com.jalvivel.club.weex.view;

import android.app.Activity;
import android.widget.ImageView;

final class ImageLoadRunnable implements Runnable {
    
    final ImageView imageView;




    final Activity activity;

    ImageLoadRunnable(Activity activity , ImageView imageView) {

        this.activity = activity;

        this.imageView = imageView;
    }


    @Override
    public void run() {
        BezierUtil.getImage(activity , imageView);
    }
}
