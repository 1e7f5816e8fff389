/*
 * Every public method ends in print, which applies one filter shared by all tags.
 */
package com.zaltavel.component.apm.common.utils;

import android.util.Log;

/**
 * The log of the APM component, used across the app. A message goes to the Android log when the
 * log is enabled and its priority is at least the level (an {@link Log} priority), both set from the
 * remote config through {@code APM.setLogLevel}; the defaults are those of {@code APMConfig.log}.
 */
public class LogUtils {

    private static final String TAG = "APM";

    /**
     * Volatile, so a level set from the config thread takes effect for messages logged on other
     * threads.
     */
    private static volatile boolean sEnable = true;
    private static volatile int sLevel = Log.INFO;

    private LogUtils() {
    }

    public static void setLogLevel(boolean enable, int level) {
        sEnable = enable;
        sLevel = level;
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(Throwable throwable) {
        print(Log.ERROR, TAG, Log.getStackTraceString(throwable));
    }

    public static void e(String tag, Throwable throwable) {
        print(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    private static void print(int priority, String tag, String msg) {
        // Priorities compare numerically. For example, with the level at Log.INFO, DEBUG messages
        // are dropped, while INFO and ERROR messages print.
        if (sEnable && priority >= sLevel) {
            // A null tag falls back to "APM", and a null message prints as "null" through
            // String.valueOf.
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
