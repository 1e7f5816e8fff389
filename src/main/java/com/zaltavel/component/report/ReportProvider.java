/*
 * Maps IReport calls onto UniversalReport: init stores the context, and each report becomes one
 * ReportWrapper whose upload count and timeout become its batch count and interval.
 */
package com.zaltavel.component.report;

import android.content.Context;

import com.zaltavel.component.baseinterface.report.IReport;
import com.zaltavel.component.baseinterface.report.ReportCallback;

import org.json.JSONArray;

/**
 * The IReport provider that SafeReport and PageBrowsUtil look up: each report is one ReportWrapper
 * offered to UniversalReport.
 */
public class ReportProvider implements IReport {

    @Override
    public void init(Context context) {
        UniversalReport.setContext(context);
    }

    @Override
    public void report(int eventId, JSONArray events, int uploadCount, long timeout) {
        // The five-argument constructor sets backup to true, so these records are kept in the
        // database until they are sent.
        UniversalReport.offer(new ReportWrapper(eventId, events, null, uploadCount, timeout));
    }

    @Override
    public void report(int eventId, JSONArray events, int uploadCount, long timeout, boolean backup,
                       ReportCallback callback) {
        UniversalReport.offer(new ReportWrapper(eventId, events, callback, uploadCount, timeout, backup));
    }

    @Override
    public void reportIndependent(int eventId, JSONArray events, ReportCallback callback) {
        // Batch count and interval are 0, but offerIndependent sends without pooling anyway;
        // backup is true by default.
        UniversalReport.offerIndependent(new ReportWrapper(eventId, events, callback, 0, 0L));
    }
}
