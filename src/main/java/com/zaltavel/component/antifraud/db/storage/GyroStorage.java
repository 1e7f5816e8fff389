/*
 * Stores gyroscope readings (x, y, z and a time) in the GyroInfo table and reads them back newest
 * first. Every method first asks the helper for a database and gives up with null or false when
 * none is returned. Reads turn each row into a new GyroInfo; null means failure, while an empty
 * list means no row matched. Writes go through save, which on a full database may empty the whole
 * table once and try again.
 */
package com.zaltavel.component.antifraud.db.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.zaltavel.component.antifraud.db.AntiSQLiteOpenHelper;
import com.zaltavel.component.antifraud.db.info.GyroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ! 陀螺仪数据存储 !
 */
public class GyroStorage {

    /**
     * Obtained from the static getInstance; its getDatabase can return null, and every method
     * checks for that before use.
     */
    private AntiSQLiteOpenHelper mDatabaseSupplier;

    public GyroStorage(Context context) {
        mDatabaseSupplier = AntiSQLiteOpenHelper.getInstance(context);
    }

    /**
     * 删除所有
     */
    public boolean deleteAll() {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return false;
        }
        try {
            // Removes every row, not just old ones; save relies on this to free space before its
            // single retry.
            database.execSQL("DELETE FROM GyroInfo");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取陀螺仪数据，按时间倒序，最多 limit 条
     *
     * @param timestamp 时间戳大于等于该值
     */
    public List<GyroInfo> get(long timestamp, int limit) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Rows with time at or above timestamp, newest first, cut to limit rows: with limit 50, at
        // most the 50 latest readings come back.
        Cursor cursor = database.query("GyroInfo", new String[]{"id", "x", "y", "z", "time"},
                "time>=?", new String[]{""+timestamp}, null, null,
                "time DESC", ""+limit);
        if (null == cursor) {
            return null;
        }

        try {
            List<GyroInfo> gyroInfos = new ArrayList<GyroInfo>();

            // Any exception while reading drops the rows gathered so far and returns null; finally
            // closes the cursor on every path.
            while (cursor.moveToNext()) {
                GyroInfo gyroInfo = new GyroInfo();

                gyroInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                gyroInfo.setX(cursor.getFloat(cursor.getColumnIndex("x")));
                gyroInfo.setY(cursor.getFloat(cursor.getColumnIndex("y")));
                gyroInfo.setZ(cursor.getFloat(cursor.getColumnIndex("z")));
                gyroInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                gyroInfos.add(gyroInfo);
            }

            return gyroInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存数据
     */
    public boolean save(GyroInfo gyroInfo) {
        return save(gyroInfo, true);
    }

    /**
     * 保存数据；数据库已满且 retry 为 true 时清空后重试一次
     */
    public boolean save(GyroInfo gyroInfo, boolean retry) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database || null == gyroInfo) {
            return false;
        }

        SQLiteStatement sqLiteStatement = null;
        try {
            // Only placeholders 2 to 5 get values, so the first column is left unbound, is written
            // as NULL, and the caller's id is never stored.
            sqLiteStatement = database.compileStatement("INSERT OR REPLACE INTO GyroInfo VALUES (?,?,?,?,?);");
            sqLiteStatement.clearBindings();
            sqLiteStatement.bindDouble(2, gyroInfo.getX());
            sqLiteStatement.bindDouble(3, gyroInfo.getY());
            sqLiteStatement.bindDouble(4, gyroInfo.getZ());
            sqLiteStatement.bindLong(5, gyroInfo.getTime());
            sqLiteStatement.execute();
        } catch (Exception e) {
            // With retry true and a full database, the table is emptied and save runs again with
            // retry false, so at most one wipe happens; a second failure, or any other exception,
            // returns false.
            if (e instanceof SQLiteFullException && retry && deleteAll()) {
                return save(gyroInfo, false);
            }
            return false;
        } finally {
            if (null != sqLiteStatement) {
                sqLiteStatement.close();
            }
        }
        return true;
    }


    /**
     * 获取陀螺仪数据
     *
     * @param startTimestamp 时间戳大于等于该值
     * @param endTimestamp   时间戳小于等于该值
     */
    public List<GyroInfo> get(long startTimestamp, long endTimestamp) {
        // Rejects empty or reversed ranges: start 1000 with end 1000 returns null, not the
        // readings at exactly 1000.
        if (startTimestamp >= endTimestamp) {
            return null;
        }

        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Both bounds are inclusive and there is no row limit, so a wide range returns every
        // matching reading.
        Cursor cursor = database.query("GyroInfo", new String[]{"id", "x", "y", "z", "time"},
                "time>=? and time<=?", new String[]{startTimestamp+"",endTimestamp+""}, null, null,
                "time DESC");
        if (null == cursor) {
            return null;
        }

        try {
            List<GyroInfo> gyroInfos = new ArrayList<GyroInfo>();

            while (cursor.moveToNext()) {
                GyroInfo gyroInfo = new GyroInfo();

                gyroInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                gyroInfo.setX(cursor.getFloat(cursor.getColumnIndex("x")));
                gyroInfo.setY(cursor.getFloat(cursor.getColumnIndex("y")));
                gyroInfo.setZ(cursor.getFloat(cursor.getColumnIndex("z")));
                gyroInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                gyroInfos.add(gyroInfo);
            }

            return gyroInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

}
