/*
 * Implemented by code sending records, to learn whether an upload failed, with its cause, or
 * succeeded.
 */
package com.zaltavel.component.basereportlib.thread;

/**
 * The outcome of one upload of BRL records.
 */
public interface ReportCallBack {

    void onReportFail(Throwable throwable);

    void onReportSuccess();
}
