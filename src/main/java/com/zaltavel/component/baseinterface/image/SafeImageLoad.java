/*
 * Static facade that forwards each load and getBitmap call to an ARouter-resolved IImageLoad
 * provider.
 */
package com.zaltavel.component.baseinterface.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.zaltavel.android.arouter.launcher.ARouter;

public class SafeImageLoad {

    /**
     * Looked up once at class initialization; when it is null every method below returns without
     * doing anything and without logging.
     */
    private static IImageLoad imageLoad = ARouter.getInstance().navigation(IImageLoad.class);

    /**
     * With no provider, onBitmapReady is never called, so code waiting for the bitmap needs its
     * own fallback.
     */
    public static void getBitmap(Context context, String url, IImageLoad.OnBitmapLoad loadListener) {
        if (imageLoad != null) {
            imageLoad.getBitmap(context, url, loadListener);
        }
    }

    public static void load(String url, ImageView imageView) {
        if (imageLoad != null) {
            imageLoad.load(url, imageView);
        }
    }

    public static void load(String url, ImageView imageView, String roundPixel) {
        if (imageLoad != null) {
            imageLoad.load(url, imageView, roundPixel);
        }
    }
    public static void load(@DrawableRes int id, ImageView imageView) {
        if (imageLoad != null) {
            imageLoad.load(id, imageView);
        }
    }

    /**
     * Likewise, neither listener callback fires when no provider exists.
     */
    public static void load(String url, ImageView imageView, IImageLoad.LoadListener loadListener) {
        if (imageLoad != null) {
            imageLoad.load(url, imageView, loadListener);
        }
    }
}
