package com.zaltavel.component.basereportlib.utils;

import android.util.Log;

import com.zaltavel.component.basereportlib.BaseReportLibrary;

/**
 * The library's log: debug lines only in debug mode, errors always.
 */
public class BRLLogUtils {

    private static final String TAG = "BRL";

    private BRLLogUtils() {
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (BaseReportLibrary.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
