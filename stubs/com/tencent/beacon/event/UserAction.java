package com.tencent.beacon.event;

import android.content.Context;

/**
 * Stand-in for the Tencent Beacon analytics SDK's UserAction (not served; see README "Stand-ins"):
 * it takes the app key and the start call and reports nothing.
 */
public class UserAction {

    private static String sAppKey;
    private static Context sContext;

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static boolean initUserAction(Context context) {
        sContext = context;
        return true;
    }
}
