package com.megvii.idcard.demo.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers of the scan screen.
 */
public class CommonUtils {

    /**
     * Hides the title and the status bar.
     */
    public static void setFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
