package org.apache.weex.utils;

import android.content.Context;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): converts page pixels (a viewport of the given
 * width) to screen pixels and back. */
public class WXViewUtils {
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getRealPxByWidth(float pxValue, int viewport) {
        return pxValue * android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels / viewport;
    }

    public static float getWebPxByWidth(float pxValue, int viewport) {
        return pxValue * viewport / android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
