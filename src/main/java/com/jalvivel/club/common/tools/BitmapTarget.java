/*
 * Turns a Glide bitmap load into an ImageUtils.BitmapCallback call: a failure reports null, and a
 * usable load reports the bitmap.
 */
package com.jalvivel.club.common.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class BitmapTarget extends SimpleTarget<Bitmap> {

    final ImageUtils.BitmapCallback bitmapCallback;

    BitmapTarget(final ImageUtils.BitmapCallback callback) {
        // The no-argument SimpleTarget constructor asks Glide for the image at its original size.
        super();
        this.bitmapCallback = callback;
    }

    @Override
    public void onLoadFailed(@Nullable final Drawable errorDrawable) {
        if (bitmapCallback != null) {
            bitmapCallback.onBitmapReady(null);
        }
    }

    @Override
    public void onResourceReady(final Bitmap resource,
                                @Nullable final Transition<? super Bitmap> transition) {
        // A null or already recycled bitmap is dropped without any callback, unlike a failure,
        // which reports null.
        if (bitmapCallback != null && resource != null && !resource.isRecycled()) {
            bitmapCallback.onBitmapReady(resource);
        }
    }
}
