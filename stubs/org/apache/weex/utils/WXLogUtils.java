package org.apache.weex.utils;

import android.util.Log;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the engine's log. */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
