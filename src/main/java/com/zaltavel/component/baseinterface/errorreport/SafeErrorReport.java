/*
 * Static facade over IErrorReport: every interface method has a same-shaped static counterpart
 * that forwards its arguments to one provider instance resolved through ARouter. When no provider
 * is registered, init, report, setCurrentUrl and shutDown all return without doing anything, so
 * callers never need their own null check.
 */
package com.zaltavel.component.baseinterface.errorreport;

import android.content.Context;

import com.zaltavel.android.arouter.launcher.ARouter;

public class SafeErrorReport {
    /**
     * Assigned only here, when the class loads, and never reassigned, so a provider that appears
     * later is not picked up.
     */
    private static IErrorReport sErrorReport = ARouter.getInstance().navigation(IErrorReport.class);

    public static void init(Context context, String url) {
        if (sErrorReport != null) {
            sErrorReport.init(context,url);
        }
    }


    public static void report(int index, Throwable e,  int type) {
        if (sErrorReport != null) {
            sErrorReport.report(index, e, type);
        }
    }

    public static void setCurrentUrl(String url){
        if (sErrorReport != null) {
            sErrorReport.setCurrentUrl(url);
        }

    }

    public static void shutDown() {
        if (sErrorReport != null) {
            sErrorReport.shutDown();
        }
    }






    /**
     * The value passed as isDebug is forwarded as the interface's type argument.
     */
    public static void init(Context context, String url,int isDebug) {
        if (sErrorReport != null) {
            sErrorReport.init(context,url,isDebug);
        }
    }
    public static void report(int index, Throwable e, int type, boolean showDebugInfo) {
        if (sErrorReport != null) {
            sErrorReport.report(index, e, type, showDebugInfo);
        }
    }


    public static void report(int index, Throwable e, String extraMsg, int type, boolean showDebugInfo) {
        if (sErrorReport != null) {
            sErrorReport.report(index, e, extraMsg, type, showDebugInfo);
        }
    }

    public static void report(int index, String msg, int type) {
        if (sErrorReport != null) {
            sErrorReport.report(index, msg, type);
        }
    }

    public static void report(int index, String msg, int type, boolean showDebugInfo) {
        if (sErrorReport != null) {
            sErrorReport.report(index, msg, type, showDebugInfo);
        }
    }

    public static void report(int index, String msg, String extraMsg, int type, boolean showDebugInfo) {
        if (sErrorReport != null) {
            sErrorReport.report(index, msg, extraMsg, type, showDebugInfo);
        }
    }


    /**
     * host is forwarded in the extraMsg position of the interface method.
     */
    public static void report(boolean singlePost,int index, String msg, String host, int type, boolean showDebugInfo) {
        if (sErrorReport != null) {
            sErrorReport.report(singlePost,index, msg, host, type, showDebugInfo);
        }
    }

    public static void report(boolean singlePost,int index, String msg, int type) {
        if (sErrorReport != null) {
            sErrorReport.report(singlePost,index, msg, type);
        }
    }
}
