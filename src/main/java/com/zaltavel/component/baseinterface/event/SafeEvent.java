/*
 * Forwards event reports to an IEvent provider resolved through ARouter, and logs an error through
 * SafeLog instead when none was found.
 */
package com.zaltavel.component.baseinterface.event;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

import org.json.JSONObject;

public class SafeEvent {

    /**
     * Resolved once at class initialization and never retried, so a null here sends every report
     * call down the error branch.
     */
    private static IEvent sEvent = ARouter.getInstance().navigation(IEvent.class);

    public static void report(String cate, String skin, JSONObject eventParam, boolean needCheck, boolean isFromCMD) {
        if (sEvent != null) {
            sEvent.report(cate, skin, eventParam, needCheck, isFromCMD);
        } else {
            SafeLog.e("SafeEvent", "please compile component event-report");
        }
    }
}
