/*
 * Provider contract for loading images by URL or drawable resource into an ImageView, or fetching
 * a Bitmap through a callback.
 */
package com.zaltavel.component.baseinterface.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IImageLoad extends IProvider {
    void load(String url, ImageView imageView);
    void load(String url, ImageView imageView, String roundPixel);
    void load(@DrawableRes int id, ImageView imageView);
    /**
     * 加载并设置监听
     */
    void load(String url, ImageView imageView, LoadListener loadListener);
    /**
     * 加载获取bitmap
     */
    void getBitmap(Context context, String url, OnBitmapLoad loadListener);

    /**
     * Callbacks for the listener overload of load: the ready drawable on success, or a possibly
     * null error drawable on failure.
     */
    interface LoadListener {

        void onResourceReady(Drawable drawable);

        void onLoadFailed(@Nullable Drawable errorDrawable);
    }

    /**
     * Callback receiving the Bitmap fetched by getBitmap.
     */
    interface OnBitmapLoad {
        void onBitmapReady(Bitmap bitmap);
    }
}
