/*
 * Routes this package's logging to SafeLog and its error reports to SafeErrorReport, passing every
 * argument through unchanged.
 */
package com.zaltavel.component.approuter;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class Recorder {

    /**
     * Error code and type that getHost and parseRouterConfig pass with each uploaded Throwable.
     */
    public static final int ERROR_CODE_COMMON_APPROUTER = 90061300;
    public static final int ERROR_TYPE_COMMON_model = 6;

    public static void logD(String tag, String msg) {
        SafeLog.d(tag, msg);
    }

    public static void logE(String tag, String msg) {
        SafeLog.e(tag, msg);
    }

    public static void logI(String tag, String msg) {
        SafeLog.i(tag, msg);
    }

    public static void uploadErrorMsg(int errorCode, String msg, int errorType) {
        SafeErrorReport.report(errorCode, msg, errorType);
    }

    public static void uploadErrorMsg(int errorCode, Throwable throwable, int errorType) {
        SafeErrorReport.report(errorCode, throwable, errorType);
    }

}
