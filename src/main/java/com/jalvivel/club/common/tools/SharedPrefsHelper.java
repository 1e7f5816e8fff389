/*
 * Lazily created singleton over the private preferences file "spf_leka", storing booleans, ints
 * and strings through one shared editor. Reads default to false, 0 and the empty string.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来存储缓存变量数值的工具类
 */
public class SharedPrefsHelper {

    private SharedPreferences prefs=null;
    private SharedPreferences.Editor editor =null;


    private static Context appContext;


    private SharedPrefsHelper(Context context) {
        this(context.getSharedPreferences("spf_leka", Context.MODE_PRIVATE));
    }


    public static SharedPrefsHelper getInstance(Context context) {
        // appContext must be set before InstanceHolder is touched, since its class initialization
        // builds INSTANCE from it; later calls only overwrite appContext and get the same
        // instance.
        SharedPrefsHelper.appContext = context.getApplicationContext();
        return InstanceHolder.INSTANCE;
    }


    private SharedPrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
        editor = prefs.edit();
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously before returning, so each put blocks on disk I/O.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }


        public void putInt(String key, int value) {
            editor.putInt(key, value);
            editor.commit();
        }

        public int getInt(String key) {
            return prefs.getInt(key, 0);
        }


    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }


    private static class InstanceHolder {
        private static final SharedPrefsHelper INSTANCE = new SharedPrefsHelper(appContext);
    }
}
