/*
 * Bitmap callback for ImageUtils that sets the delivered bitmap on the image view given at
 * construction, alongside that view's holder.
 */
package com.jalvivel.club.ui.home.timeline;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalvivel.club.common.tools.ImageUtils;

class TimelineBitmapListener implements ImageUtils.BitmapCallback {
    final TimelineViewHolder holder;
    final ImageView imageView;

    TimelineBitmapListener(TimelineViewHolder holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
