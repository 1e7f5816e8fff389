package com.jalvivel.club.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.jalvivel.club.common.tools.ImageUtils;
import com.zaltavel.component.baseinterface.image.IImageLoad;

/**
 * IImageLoad implementation that passes every call to ImageUtils.
 */
public class SafeImageLoaderImpl implements IImageLoad {
    @Override
    public void getBitmap(Context context, String str, IImageLoad.OnBitmapLoad onBitmapLoad) {
        // A null onBitmapLoad is allowed; BitmapLoadAdapter then drops the result.
        ImageUtils.loadBitmapAsync(context, str, new BitmapLoadAdapter(this, onBitmapLoad));
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void load(String str, ImageView imageView, String str2) {
        ImageUtils.loadImage(str, imageView);
    }

    @Override
    public void load(int i, ImageView imageView) {
        ImageUtils.loadDrawableImage(i, imageView);
    }

    @Override
    public void load(String str, ImageView imageView, IImageLoad.LoadListener loadListener) {
        ImageUtils.loadImageWithListener(str, imageView, loadListener);
    }

    @Override
    public void load(String str, ImageView imageView) {
        ImageUtils.loadImage(str, imageView);
    }
}
