/*
 * Implements the image-loading interface by forwarding each call to static ImageUtils methods.
 */
package com.jalvivel.club.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.jalvivel.club.common.tools.ImageUtils;
import com.zaltavel.component.baseinterface.image.IImageLoad;

public class SafeImageLoaderImpl implements IImageLoad {
    @Override
    public void getBitmap(Context context, String url, IImageLoad.OnBitmapLoad onBitmapLoad) {
        // The adapter forwards the bitmap to onBitmapLoad once ImageUtils delivers it.
        ImageUtils.loadBitmapAsync(context, url, new BitmapLoadAdapter(this, onBitmapLoad));
    }

    /**
     * Needs no setup, since every call goes straight to ImageUtils.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void load(String url, ImageView imageView, String roundPixel) {
        ImageUtils.loadImage(url, imageView);
    }

    @Override
    public void load(int id, ImageView imageView) {
        // id is a drawable resource shown in imageView.
        ImageUtils.loadDrawableImage(id, imageView);
    }

    @Override
    public void load(String url, ImageView imageView, IImageLoad.LoadListener loadListener) {
        // loadListener is passed through for ImageUtils to report the load outcome.
        ImageUtils.loadImageWithListener(url, imageView, loadListener);
    }

    @Override
    public void load(String url, ImageView imageView) {
        ImageUtils.loadImage(url, imageView);
    }
}
