/*
 * Opens the single database of unsent reports. getInstance builds one helper per process with
 * double-checked locking on a volatile field, using the application context so that no activity is
 * held. onCreate makes the table on the first open, and getDatabase returns the writable database
 * or null.
 */
package com.zaltavel.component.report.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of unsent UniversalReport records (universal_report.db), table
 * UnifyReport(id, type, data).
 */
public class ReportSQLiteOpenHelper extends SQLiteOpenHelper {

    private static volatile ReportSQLiteOpenHelper sInstance;

    private ReportSQLiteOpenHelper(Context context) {
        super(context, "universal_report.db", null, 1);
    }

    public static ReportSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ReportSQLiteOpenHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReportSQLiteOpenHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so it is the row's key, and a second row with the same id
        // conflicts.
        db.execSQL("CREATE TABLE UnifyReport (id INTEGER PRIMARY KEY, type INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The writable database, or null when it cannot be opened. */
    public SQLiteDatabase getDatabase() {
        // getWritableDatabase throws when the file cannot be opened; callers must check for null
        // instead of catching.
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
