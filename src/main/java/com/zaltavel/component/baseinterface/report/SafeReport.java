/*
 * Static wrappers forward report calls to an IReport provider that is looked up once through
 * ARouter when the class is initialised. If no provider was found, each call only logs an error
 * and drops the events, so callers never need their own null check.
 */
package com.zaltavel.component.baseinterface.report;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

import org.json.JSONArray;

public class SafeReport {
    private static IReport sReport;
    static {
        // The field is assigned only here, so a failed lookup is never retried.
        sReport = ARouter.getInstance().navigation(IReport.class);
    }
    public static void report(int eventId, JSONArray events, int count, long timeout){
        if (sReport != null) {
            sReport.report(eventId, events, count, timeout);
        } else {
            SafeLog.e("SafeReport", "please compile component uni-report");
        }
    }

    public static void reportIndependent(int eventId, JSONArray events, ReportCallback callback) {
        if (sReport != null) {
            sReport.reportIndependent(eventId, events, callback);
        } else {
            SafeLog.e("SafeReport", "please compile component uni-report");
        }
    }
    /**
     * isRealTimeUpload is forwarded as the interface's isWaiting argument.
     */
    public static void report(int eventId, JSONArray events, int count, long timeout, boolean isRealTimeUpload, ReportCallback callback) {
        if (sReport != null) {
            sReport.report(eventId, events, count, timeout, isRealTimeUpload, callback);
        } else {
            SafeLog.e("SafeReport", "please compile component uni-report");
        }
    }
}
