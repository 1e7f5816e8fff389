package com.jalvivel.club.core.statistics.error;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

/**
 * 获取客户端环境的监控工具
 */
public class ErrorReportHelper {


    /**
     * @param code  页面代号
     * @param level 日志级别
     */
    public static void reportThrowable(int code, Throwable e, int level) {
        // Both helpers above this one's sibling pass false as the final flag of
        // SafeErrorReport.report.
        SafeErrorReport.report(code, e, level, false);
    }

    /**
     * @param code  页面代号
     * @param level 日志级别
     */
    public static void reportMessage(int code, String msg, int level) {
        SafeErrorReport.report(code, msg, level, false);
    }

    /**
     * @param code  页面代号
     * @param level 日志级别
     */
    public static void reportMessageWithFlag(int code, String msg, int level, boolean flag) {
        // An empty extras string is sent and the caller's flag fills the final boolean slot.
        SafeErrorReport.report(code, msg, "", level, flag);
    }
}
