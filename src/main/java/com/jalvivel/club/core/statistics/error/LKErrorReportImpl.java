/*
 * Adapts the IErrorReport interface to ErrorReport by forwarding each report overload to
 * ErrorReport.report. Every call passes "1000" as the first argument, turns the int code and level
 * into decimal strings, and sends empty extras unless they are passed in. The init overloads and
 * shutDown do nothing, so calls reach ErrorReport whether or not init was called here.
 */
package com.jalvivel.club.core.statistics.error;

import android.content.Context;

import com.zaltavel.component.apm.monitor.error.ErrorReport;
import com.zaltavel.component.baseinterface.errorreport.IErrorReport;

/**
 * 异常监控功能
 */
public class LKErrorReportImpl implements IErrorReport {
    /**
     * Left empty: no state is set up here, so the report methods below behave the same before and
     * after any init call.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, String domainId, int version) {
    }

    @Override
    public void init(Context context, String sparkId) {
    }

    @Override
    public void setCurrentUrl(String url) {
        ErrorReport.setCurrentUrl(url);
    }

    @Override
    public void report(int code, Throwable e, int level) {
        // For example, code 404 and level 2 go out as "404" and "2"; with no extras argument an
        // empty string is sent and stack-trace printing is off.
        ErrorReport.report("1000", String.valueOf(code), e,
                "", String.valueOf(level), false);
    }

    @Override
    public void report(int code, Throwable e, int level, boolean isPrintStackTrace) {
        // Same as the three-argument form, except that the caller decides whether the stack trace
        // is printed.
        ErrorReport.report("1000", String.valueOf(code), e,
                "", String.valueOf(level), isPrintStackTrace);
    }

    @Override
    public void report(int code, String msg, int level, boolean isPrintStackTrace) {
        ErrorReport.report("1000", String.valueOf(code), msg,
                "", String.valueOf(level), isPrintStackTrace);
    }

    @Override
    public void report(boolean printStackTrace, int code, String desc, int level) {
        ErrorReport.report("1000", String.valueOf(code), desc,
                "", String.valueOf(level), false);
    }

    @Override
    public void report(int code, String desc, int level) {
        ErrorReport.report("1000", String.valueOf(code), desc,
                "", String.valueOf(level), false);
    }

    @Override
    public void report(boolean printStackTrace, int code, String desc, String extras, int level, boolean isPrintStackTrace) {
        ErrorReport.report("1000", String.valueOf(code), desc,
                extras, String.valueOf(level), isPrintStackTrace);
    }

    @Override
    public void report(int code, Throwable e, String extras, int level, boolean isPrintStackTrace) {
        ErrorReport.report("1000", String.valueOf(code), e,
                extras, String.valueOf(level), isPrintStackTrace);
    }

    @Override
    public void report(int code, String desc, String extras, int level, boolean isPrintStackTrace) {
        ErrorReport.report("1000", String.valueOf(code), desc,
                extras, String.valueOf(level), isPrintStackTrace);
    }

    @Override
    public void shutDown() {
    }
}
