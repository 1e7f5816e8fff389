/*
 * Holds one report's records and the rules DispatchThread applies to them. DispatchThread groups
 * wrappers by dataType, compares batchCount with the record count of the pool and times the flush
 * from intervalMs. It backs the wrapper up when backup is set, and its database row is keyed by
 * id.
 */
package com.zaltavel.component.report;

import com.zaltavel.component.baseinterface.report.ReportCallback;

import org.json.JSONArray;

/**
 * Records of one type handed to UniversalReport: they wait until {@code batchCount} records of the
 * type are pooled or {@code intervalMs} has passed (either 0 or less: sent at once), and are kept in
 * the database until sent when {@code backup}. The callback hears how the upload went.
 */
public class ReportWrapper {

    /**
     * Not final: DispatchThread sets it before queuing the wrapper, and it is 0 until then.
     */
    private long id;
    private final int dataType;
    private final JSONArray recordList;
    private final ReportCallback callback;
    private final int batchCount;
    private final long intervalMs;
    private final boolean backup;

    public ReportWrapper(int dataType, JSONArray recordList, ReportCallback callback, int batchCount, long intervalMs) {
        // The shorter constructor always sets backup to true.
        this(dataType, recordList, callback, batchCount, intervalMs, true);
    }

    public ReportWrapper(int dataType, JSONArray recordList, ReportCallback callback, int batchCount, long intervalMs,
                         boolean backup) {
        this.dataType = dataType;
        this.recordList = recordList;
        this.callback = callback;
        this.batchCount = batchCount;
        this.intervalMs = intervalMs;
        this.backup = backup;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDataType() {
        return dataType;
    }

    public JSONArray getRecordList() {
        return recordList;
    }

    /**
     * Package-private: only the report package reads the callback and the sending rules.
     */
    ReportCallback getCallback() {
        return callback;
    }

    int getBatchCount() {
        return batchCount;
    }

    long getIntervalMs() {
        return intervalMs;
    }

    boolean isBackup() {
        return backup;
    }
}
