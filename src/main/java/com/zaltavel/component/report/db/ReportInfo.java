/*
 * Carries one database row of report records. Its static save, delete and getAll each build a new
 * ReportStorage on UniversalReport's stored context, so they depend on that context having been
 * set, which ReportProvider.init does.
 */
package com.zaltavel.component.report.db;

import com.zaltavel.component.report.UniversalReport;

import java.util.List;

/**
 * One row of table UnifyReport: a ReportWrapper's id, type and records (JSON array text). The static
 * members reach the table through a ReportStorage of UniversalReport's context.
 */
public class ReportInfo {

    private long id;
    private int type;
    private String data;

    /**
     * The no-argument constructor allows filling a row through the setters.
     */
    public ReportInfo() {
    }

    public ReportInfo(long id, int type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static boolean save(ReportInfo info) {
        return storage().save(info);
    }

    public static boolean delete(long id) {
        return storage().delete(id);
    }

    public static List<ReportInfo> getAll() {
        return storage().getAll();
    }

    /**
     * A new storage object is built on every call; none is cached here.
     */
    private static ReportStorage storage() {
        return new ReportStorage(UniversalReport.getContext());
    }
}
