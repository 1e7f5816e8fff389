/*
 * Reads the system-wide screen brightness setting and sets brightness for a single activity's
 * window.
 */
package com.jalvivel.club.common.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度调节
 */
public class BrightnessUtils {
    public static boolean brightnessOverride;
    /**
     * 缓存亮度值
     */
    public static float brightness;

    //获取屏幕的亮度，取不到时为125
    public static int getScreenBrightness(Activity activity){
        int nowBrightnessValue=0;
        ContentResolver resolver = activity.getContentResolver();
        // The system value is on the 0–255 scale; 125 is returned when the setting is absent.
        nowBrightnessValue = android.provider.Settings.System.getInt(
                resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
        return  nowBrightnessValue;
    }

    /**
     * 改变当前窗口的亮度与app自己的亮度统一
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        // Window brightness is a 0–1 fraction, and a negative value means follow the system; the
        // attributes must be set back on the window to take effect.
        mLayoutParams.screenBrightness = brightness;
        window.setAttributes(mLayoutParams);
    }

}
