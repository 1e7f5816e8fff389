/*
 * Receives a loaded bitmap and passes it, with the stored activity and image view, to
 * BezierUtil.addCartEvent. That starts the add-to-cart effect only once the image is ready.
 */
package com.jalvivel.club.weex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalvivel.club.common.tools.ImageUtils;

final class CartBitmapCallback implements ImageUtils.BitmapCallback {
    final Activity activity;
    final ImageView imageView;

    CartBitmapCallback(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap source) {
        BezierUtil.addCartEvent(activity, source, imageView);
    }
}
