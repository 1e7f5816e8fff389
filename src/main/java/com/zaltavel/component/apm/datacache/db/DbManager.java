/*
 * Process-wide singleton that owns the SQLite connection and runs every read and write of the
 * report table under one lock. Inserts add to an in-memory row counter that is pushed to a
 * DbRecordCountEvent listener, and id deletions subtract from it. Repeated delete failures drop
 * and recreate the table, and a failed drop clears enableDb, after which inserts, queries and id
 * deletes do nothing. closeDataBase nulls the connection, so later calls fail inside their catch
 * blocks and only log.
 */
package com.zaltavel.component.apm.datacache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavel.component.apm.common.event.DbRecordCountEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.datacache.model.DataReport;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private final String TAG = "DbManager";
    private static volatile DbManager dbManager;
    private DbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Guards the connection, the counters and enableDb. Java monitors are reentrant, so dropTable
     * can take it again from inside deleteDataReport.
     */
    private Object lock = new Object();
    /**
     * In-memory count starting at zero in each process, whatever rows the file already holds; it
     * is never read back from the table.
     */
    private int logCountInDb = 0;
    /**
     * Grows by one on each of the first three delete failures and is never reset, so the fourth
     * and every later failure calls dropTable.
     */
    private int errorCount = 0;
    private boolean enableDb = true;//是否启用数据库

    /**
     * Opens the connection eagerly, which makes DbHelper run onCreate the first time the file is
     * used.
     */
    private DbManager(Context context) {
        dbHelper = new DbHelper(context);
        database = dbHelper.getReadableDB();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the built instance visible to other
     * threads. A null context returns null, and only the first caller's application context is
     * kept.
     */
    public static DbManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (dbManager == null) {
            synchronized (DbManager.class) {
                if (dbManager == null) {
                    dbManager = new DbManager(context.getApplicationContext());
                }
            }
        }
        return dbManager;
    }

    /**
     * Nulling the field after closing makes a second call do nothing.
     */
    public void closeDataBase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 删除全部数据
     */
    public boolean deleteAll() {
        synchronized (lock) {
            try {
                database.execSQL("delete from " + DbHelper.DATAREPORT_TABLE);
                return true;
            } catch (Throwable throwable) {
                LogUtils.e(TAG, throwable);
            }
        }
        return false;
    }

    /**
     * 删除数据库数据
     *
     * @param list
     */
    public void deleteDataReport(List<DataReport> list) {
        synchronized (lock) {
            if (!enableDb || list == null || list.size() <= 0) {
                return;
            }
            try {
                StringBuilder deleteSb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    DataReport dataReport = list.get(i);
                    if (dataReport != null) {
                        // Each id is quoted by sqlEscapeString and prefixed with " or".
                        // substring(3) then strips the first " or": ids a and b give "where
                        // id='a' or id='b'". If every entry is null, the builder stays empty and
                        // substring throws into the catch.
                        deleteSb.append(" or id=" + DatabaseUtils.sqlEscapeString(String.valueOf(dataReport.id)));
                    }
                }
                String sql = "delete  from " + DbHelper.DATAREPORT_TABLE + "  where " + deleteSb.toString().substring(3,
                        deleteSb.toString().length());
                database.execSQL(sql);
                // Subtracts the full list size, null entries included, and only when the result
                // stays non-negative; otherwise the counter keeps its value.
                if (logCountInDb >= list.size()) {
                    logCountInDb -= list.size();
                }
            } catch (Throwable t) {
                // The first three failures only count. After that each failure drops and recreates
                // the table, losing all rows, and enableDb takes dropTable's result, so a failed
                // drop disables the database.
                if (errorCount >= 3) {
                    enableDb = dropTable();
                } else {
                    errorCount++;
                }
                LogUtils.e(TAG, t);
            }
        }
    }

    /**
     * Removes all rows by dropping and recreating the table through DbHelper, and returns false if
     * either statement throws.
     */
    public boolean dropTable() {
        synchronized (lock) {
            try {
                database.execSQL("drop table " + DbHelper.DATAREPORT_TABLE);
                dbHelper.createTables(database);
                return true;
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
        }

        return false;
    }

    /**
     * 将dataList中的条目插入数据库
     *
     * @param dataList
     */
    public void insertDataReport(List<DataReport> dataList) {
        synchronized (lock) {
            if (!enableDb || dataList == null || dataList.size() <= 0) {
                return;
            }
            try {
                // One transaction per batch: rows commit together only if setTransactionSuccessful
                // is reached before endTransaction runs in finally.
                database.beginTransaction();
                for (int i = 0; i < dataList.size(); i++) {
                    DataReport dataReport = dataList.get(i);
                    if (dataReport != null) {
                        ContentValues values = new ContentValues();
                        values.put("id", dataReport.id);
                        values.put("datatype", dataReport.dataType);
                        values.put("data", dataReport.data);
                        // insert returns -1 instead of throwing on a constraint failure such as a
                        // duplicate id, so such a row is skipped while the counter below still
                        // adds the whole list size.
                        database.insert(DbHelper.DATAREPORT_TABLE, null, values);
                    }
                }
                database.setTransactionSuccessful();
                logCountInDb += dataList.size();
                // The new running total is pushed only when a DbRecordCountEvent is registered
                // with DispatchManager.
                DbRecordCountEvent dbRecordCountEvent = DispatchManager.getInstance().findEvent(DbRecordCountEvent
                        .class);
                if (dbRecordCountEvent != null) {
                    dbRecordCountEvent.dbRecordCountCallBack(logCountInDb);
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            } finally {
                try {
                    database.endTransaction();
                } catch (Throwable t) {
                    LogUtils.e(TAG, t);
                }
            }
        }
    }

    /**
     * 从数据库查询数据
     *
     * @param number 查询条数
     * @return 查询到的数据
     */
    public List<DataReport> queryDataReport(int number) {
        synchronized (lock) {
            // Returns null when the database is disabled or number is below one, but an empty list
            // when the query finds nothing or throws.
            if (!enableDb || number < 1) {
                return null;
            }
            List<DataReport> dataList = new ArrayList<DataReport>();
            // With no ORDER BY and offset fixed at zero, repeated calls return the same rows until
            // they are deleted.
            String sql = "select * from " + DbHelper.DATAREPORT_TABLE + " limit " + number + " offset " + 0;
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        DataReport dataReport = new DataReport();
                        dataReport.id = cursor.getString(cursor.getColumnIndex("id"));
                        dataReport.dataType = cursor.getInt(cursor.getColumnIndex("datatype"));
                        dataReport.data = cursor.getString(cursor.getColumnIndex("data"));
                        dataList.add(dataReport);
                    }
                }
                closeCursor(cursor);
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
            return dataList;
        }
    }

    /**
     * 将dataReport插到数据库中
     *
     * @param dataReport 待插入的数据
     * @return 是否插入成功
     */
    public boolean insertDataReport(DataReport dataReport) {
        synchronized (lock) {
            if (!enableDb || dataReport == null) {
                return false;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("id", dataReport.id);
                values.put("datatype", dataReport.dataType);
                values.put("data", dataReport.data);
                // Single-row insert with no transaction and no counter update. A row id above zero
                // means true; the -1 failure value gives false.
                return database.insert(DbHelper.DATAREPORT_TABLE, null, values) > 0;
            } catch (Throwable t) {
                LogUtils.e(TAG ,t);
            }
        }
        return false;
    }
}
