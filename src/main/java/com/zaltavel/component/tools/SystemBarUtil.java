/*
 * Looks up the framework dimension by name at run time. getIdentifier returns 0 when it doesn't
 * exist, which maps to height 0.
 */
package com.zaltavel.component.tools;

import android.content.Context;

public class SystemBarUtil {

    /**
     * The status bar height in px from the framework dimension, 0 when there is none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
