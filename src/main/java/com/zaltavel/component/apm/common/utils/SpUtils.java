/*
 * A lazily created singleton over one preferences file, shared by every caller in the process.
 */
package com.zaltavel.component.apm.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The APM component's own preferences (file "apm_sp"), holding string values such as the MD5 of the
 * cached monitor JS.
 */
public class SpUtils {

    private static volatile SpUtils sInstance;

    private final SharedPreferences mPreferences;

    private SpUtils(Context context) {
        // Holds the application context, so no Activity passed in is kept alive.
        mPreferences = context.getApplicationContext().getSharedPreferences("apm_sp", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance. The first caller's
        // context is used, and contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (SpUtils.class) {
                if (sInstance == null) {
                    sInstance = new SpUtils(context);
                }
            }
        }
        return sInstance;
    }

    /** The stored value, or "" when there is none. */
    public String getStringValue(String key) {
        return mPreferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        // apply writes to disk asynchronously, but a getStringValue call right after already sees
        // the new value.
        mPreferences.edit().putString(key, value).apply();
    }
}
