/*
 * Holds process-wide WebView settings in static fields and forwards log, report and error calls to
 * one WebRecorderImpl. init creates an instance, and its setters write the shared static state and
 * return that instance so calls can be chained. The static log and upload methods read that state
 * later. Until setRecorder receives a non-null recorder, every forwarding method does nothing,
 * except logD, which falls back to Log.d when debug is on.
 */
package com.jalvivel.club.web.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class FQLWebViewManager {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static WebRecorderImpl sRecorder;
    private static boolean sDebug;
    /**
     * Returned by getFlavor until setFlavor is given a non-empty string.
     */
    private static String sFlavor = "base";

    private FQLWebViewManager(Context context) {
        if (context == null) {
            return;
        }
        // Stores the application context, not the given one. A null context leaves any earlier
        // value unchanged.
        sContext = context.getApplicationContext();
    }

    public static String getFlavor() {
        return sFlavor;
    }

    public static FQLWebViewManager init(Context context) {
        return new FQLWebViewManager(context);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void logD(String tag, String content) {
        if (sRecorder != null) {
            sRecorder.logD(tag, content);
        } else if (sDebug){
            Log.d(tag,content);
        }
    }

    public static void logE(String tag, String content) {
        if (sRecorder != null) {
            sRecorder.logE(tag, content);
        }
    }

    public static void logE(String tag, Throwable throwable) {
        if (sRecorder != null) {
            // Only the throwable's toString text reaches the recorder, so the stack trace is
            // dropped here.
            sRecorder.logE(tag, throwable.toString());
        }
    }

    public static void logI(String tag, String content) {
        if (sRecorder != null) {
            sRecorder.logI(tag, content);
        }
    }

    public static void report(String event, String parameterJson) {
        if (sRecorder != null) {
            sRecorder.report(event, parameterJson, false);
        }
    }

    public static void uploadErrorMsg(int errorCode, Throwable throwable, int type) {
        if (sRecorder != null) {
            sRecorder.uploadErrorMsg(errorCode, throwable, type);
        }
    }

    public static void uploadErrorMsg(int code, String errorMsg, int type) {
        if (sRecorder != null) {
            // Forwards false as the recorder's first argument, which the recorder interface names
            // isNetwork.
            sRecorder.uploadErrorMsg(false, code, errorMsg, type);
        }
    }

    public static void uploadErrorMsg(boolean isFatal, int code, String errorMsg, int type) {
        if (sRecorder != null) {
            sRecorder.uploadErrorMsg(isFatal, code, errorMsg, type);
        }
    }

    public FQLWebViewManager setDebug(boolean debug) {
        sDebug = debug;
        return this;
    }

    public FQLWebViewManager setFlavor(String flavor) {
        if (TextUtils.isEmpty(flavor)) {
            return this;
        }

        sFlavor = flavor;
        return this;
    }

    public FQLWebViewManager setRecorder(WebRecorderImpl recorder) {
        if (recorder != null) {
            // A null recorder is ignored, so this method cannot clear a recorder once one is set.
            sRecorder = recorder;
        }
        return this;
    }
}
