package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK, the start-up entry of the share SDK (not served by any registry; see README
 * "Stand-ins"). It keeps the application context and the app's key for the platforms.
 */
public final class MobSDK {

    private static Context sContext;
    private static String sAppKey;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppkey() {
        return sAppKey;
    }
}
