/*
 * Hands a path or address to Glide, which loads it into the given ImageView and ties the request
 * to the activity's lifecycle.
 */
package com.ixlelor.imagechoose.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载：本地路径或网络地址，交给Glide加载到ImageView。
 */
public class ImageLoader {

    public static void displayImage(Activity activity, String path, ImageView imageView) {
        Glide.with(activity).load(path).into(imageView);
    }
}
