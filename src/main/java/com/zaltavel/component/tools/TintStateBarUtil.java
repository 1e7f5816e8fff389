/*
 * Makes the status bar transparent with content drawn under it, then sets the icon colour. Both
 * steps need API 23 and do nothing below it. isFlyMe tests the build's display string.
 */
package com.zaltavel.component.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar with light or dark icons.
 */
public class TintStateBarUtil {

    /**
     * A transparent status bar over the content, with dark icons when {@code dark}.
     */
    public static void setStatusBarTintCompat(Activity activity, boolean dark) {
        if (!isStatusBarTintSupported()) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces all system UI flags, so the icon flag is applied after it, not before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarIconDark(activity, dark);
    }

    public static void setStatusBarIconDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so the layout flags set above survive; only the light-bar
        // bit changes.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Dark status bar icons need API 23.
     */
    public static boolean isStatusBarTintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isFlyMe() {
        // Case-insensitive substring test of Build.DISPLAY.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
