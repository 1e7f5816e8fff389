package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the share SDK's bitmap helper (see README "Stand-ins").
 */
public class BitmapHelper {

    /** The image file decoded; null when it can't be read. */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
