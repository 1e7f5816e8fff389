/*
 * Stores report rows with the columns id, type and data in the UnifyReport table of the database
 * that ReportSQLiteOpenHelper supplies. Each method first asks the helper for the database and
 * returns false or null when none is available, and it turns SQLite exceptions into false or null
 * instead of throwing. A null from get or getAll therefore means a failure, while an empty list
 * means no rows. save writes with INSERT OR REPLACE, and when the database is full it clears the
 * table once and retries.
 */
package com.zaltavel.component.report.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class ReportStorage {
    /**
     * The shared helper returned by getInstance, so every ReportStorage works on the same
     * database.
     */
    private ReportSQLiteOpenHelper mDatabaseSupplier;


    public ReportStorage(Context context) {
        mDatabaseSupplier = ReportSQLiteOpenHelper.getInstance(context);
    }

    /**
     * 根据主键删除数据
     *
     * @param id 主键
     * @return 成功true, 失败false
     */
    public boolean delete(long id) {
        final SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (database == null) {
            return false;
        }

        boolean result = false;
        try {
            // Counts as success only when exactly one row is removed; an id that does not exist
            // gives false.
            if (database.delete("UnifyReport",
                    "id=?", new String[]{id + ""})
                    == 1) {
                result = true;
            }
        } catch (Exception ignore) {

        }

        return result;
    }

    /**
     * 清除所有数据
     *
     * @return 清除结果
     */
    public boolean deleteAll() {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (database == null) {
            return false;
        }
        try {
            // Returns true however many rows were removed, including when the table is already
            // empty.
            database.execSQL("DELETE FROM UnifyReport");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按主键查询数据
     *
     * @param id 主键
     * @return 查询结果
     */
    public List<ReportInfo> get(long id) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (database == null) {
            return null;
        }
        String[] projections = {"id", "type", "data"};
        String selection = "id=?";
        String[] selectionArgs = {id + ""};
        // Collects every row with this id, so the list is empty rather than null when none
        // matches.
        Cursor cursor = database.query("UnifyReport", projections, selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Any failure while reading rows yields null; the finally block still closes the cursor.
        try {
            List<ReportInfo> results = new ArrayList<>();
            while (cursor.moveToNext()) {
                ReportInfo info = new ReportInfo();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setData(cursor.getString(cursor.getColumnIndex("data")));
                results.add(info);
            }
            return results;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<ReportInfo> getAll() {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (database == null) {
            return null;
        }
        List<ReportInfo> results = new ArrayList<>();
        String[] projections = {"id", "type", "data"};
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query("UnifyReport", projections, null, null, null, null, null);
        if (cursor == null) {
            return null;
        }

        try {
            while (cursor.moveToNext()) {
                ReportInfo info = new ReportInfo();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setData(cursor.getString(cursor.getColumnIndex("data")));
                results.add(info);
            }
            return results;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存数据
     *
     * @param info 数据信息
     * @return 保存结果
     */
    public boolean save(ReportInfo info) {
        return save(info, true);
    }

    /**
     * 保存数据
     *
     * @param info    数据信息
     * @param enabled 是否需要清空数据库重新保存，当检测到数据库容量不足时会重新进入，保存一次需要清空数据库进行保存
     * @return 保存结果
     */
    public boolean save(ReportInfo info, boolean enabled) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (database == null || info == null) {
            return false;
        }
        SQLiteStatement statement = null;
        try {
            // The positional VALUES list relies on the table columns being in the order id, type,
            // data.
            statement = database.compileStatement("INSERT OR REPLACE INTO UnifyReport VALUES (?,?,?);");
            statement.clearBindings();
            statement.bindLong(1, info.getId());
            statement.bindLong(2, info.getType());
            // A null data string makes bindString throw, which the catch turns into false.
            statement.bindString(3, info.getData());
            statement.execute();
            return true;
        } catch (Exception e) {
            // The retry is bounded: save(info) runs with enabled true, hits a full database, wipes
            // every stored report and calls save(info, false), and a second failure there returns
            // false without another wipe.
            if ((e instanceof SQLiteFullException) && enabled) {
                return deleteAll() && save(info, false);
            }
            return false;
        } finally {
            // Closes only this call's statement; the retry compiles and closes its own.
            if (statement != null) {
                statement.close();
            }
        }
    }
}
