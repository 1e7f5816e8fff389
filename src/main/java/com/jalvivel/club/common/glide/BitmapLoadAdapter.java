/*
 * Adapts ImageUtils' bitmap callback to the IImageLoad listener that SafeImageLoaderImpl received,
 * forwarding each ready bitmap unchanged.
 */
package com.jalvivel.club.common.glide;

import android.graphics.Bitmap;

import com.jalvivel.club.common.tools.ImageUtils;
import com.zaltavel.component.baseinterface.image.IImageLoad;

class BitmapLoadAdapter implements ImageUtils.BitmapCallback {
    final IImageLoad.OnBitmapLoad listener;
    final SafeImageLoaderImpl impl;

    BitmapLoadAdapter(SafeImageLoaderImpl loaderImpl, IImageLoad.OnBitmapLoad loadCallback) {
        this.impl = loaderImpl;
        this.listener = loadCallback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The caller may pass no listener; the bitmap is then dropped.
        if (this.listener != null) {
            this.listener.onBitmapReady(bitmap);
        }
    }
}
