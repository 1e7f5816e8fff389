package com.megvii.idcard.demo.utils;

import android.content.Context;

/**
 * Strings kept in a named preferences file.
 */
public class SpFileUtil {

    public static String getString(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
