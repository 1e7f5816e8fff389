/*
 * Two string constants; only their values are defined here, with no logic.
 */
package com.zaltavel.component.apm.monitor.h5.consts;

public class APMH5Const {
    //apm monitor js cache
    public static final String MONITOR_JS_CACHE = "ApmMonitorJsCache";

    public static final String JS_MONITOR_DIR = "apmjsmonitor";
}
