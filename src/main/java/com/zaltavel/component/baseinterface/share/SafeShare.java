/*
 * Static wrappers over an IShare provider that is fetched once through ARouter during class
 * initialisation. Unlike the report wrapper, every method here silently does nothing when the
 * provider is absent, so no error is logged and the listeners are never called.
 */
package com.zaltavel.component.baseinterface.share;

import android.app.Activity;

import com.zaltavel.android.arouter.launcher.ARouter;

import org.json.JSONObject;

public class SafeShare {
    private static IShare share;
    static {
        // Assigned only here, so a null lookup is not retried later.
        share = ARouter.getInstance().navigation(IShare.class);
    }
    public static void clear() {
        if (share != null) {
            share.clear();
        }
    }
    public static void initShareSdk(String appKey, String appSecret, ReportMsgListener listener) {
        if (share != null) {
            share.initShareSdk(appKey, appSecret, listener);
        }
    }

    public static void showLocalShare(Activity activity, String title, String content, String jumpUrl) {
        if (share != null) {
            share.showLocalShare(activity, title, content, jumpUrl);
        }
    }

    public static void showShare(Activity activity, JSONObject shareData, int picType, ShareResultListener listener) {
        if (share != null) {
            share.showShare(activity, shareData, picType, listener);
        }
    }

    /**
     * This overload also passes a listener for taps on the share panel's platforms.
     */
    public static void showShare(Activity activity, JSONObject shareData, int picType, ShareResultListener listener, PlatformClickListener platformClickListener) {
        if (share != null) {
            share.showShare(activity, shareData, picType, listener, platformClickListener);
        }
    }
}
