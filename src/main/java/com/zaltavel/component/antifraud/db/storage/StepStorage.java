/*
 * Stores step counts with a time in the StepInfo table and reads back everything from a given time
 * on, newest first. Each method checks that the helper gave a database and returns null or false
 * otherwise. As in the other storage classes, save may empty the table once when the database is
 * full.
 */
package com.zaltavel.component.antifraud.db.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.zaltavel.component.antifraud.db.AntiSQLiteOpenHelper;
import com.zaltavel.component.antifraud.db.info.StepInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ! 步数数据存储 !
 */
public class StepStorage {

    private AntiSQLiteOpenHelper mDatabaseSupplier;

    public StepStorage(Context context) {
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
            // Clears the whole table; save calls this when the database is full.
            database.execSQL("DELETE FROM StepInfo");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取步数
     *
     * @param timestamp 时间戳大于等于该值
     */
    public List<StepInfo> get(long timestamp) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Unlike the gyroscope query there is no row limit, so every row with time at or above
        // timestamp is returned.
        Cursor cursor = database.query("StepInfo", new String[]{"id", "step", "time"},
                "time>=?", new String[]{""+timestamp}, null, null,
                "time DESC");
        if (null == cursor) {
            return null;
        }

        // A failure partway through returns null instead of the partial list; the cursor is closed
        // either way.
        try {
            List<StepInfo> stepInfos = new ArrayList<StepInfo>();

            while (cursor.moveToNext()) {
                StepInfo stepInfo = new StepInfo();

                stepInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                stepInfo.setStep(cursor.getFloat(cursor.getColumnIndex("step")));
                stepInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                stepInfos.add(stepInfo);
            }

            return stepInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存数据
     */
    public boolean save(StepInfo stepInfo) {
        return save(stepInfo, true);
    }

    /**
     * 保存数据；数据库已满且 retry 为 true 时清空后重试一次
     */
    public boolean save(StepInfo stepInfo, boolean retry) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database || null == stepInfo) {
            return false;
        }

        SQLiteStatement sqLiteStatement = null;
        try {
            // The first placeholder is left unbound and so written as NULL; only step and time are
            // bound.
            sqLiteStatement = database.compileStatement("INSERT OR REPLACE INTO StepInfo VALUES (?,?,?);");
            sqLiteStatement.clearBindings();
            sqLiteStatement.bindDouble(2, stepInfo.getStep());
            sqLiteStatement.bindLong(3, stepInfo.getTime());
            sqLiteStatement.execute();
        } catch (Exception e) {
            // On SQLiteFullException with retry true, the table is emptied and the save repeated
            // once with retry false; any other failure returns false.
            if (e instanceof SQLiteFullException && retry && deleteAll()) {
                return save(stepInfo, false);
            }
            return false;
        } finally {
            if (null != sqLiteStatement) {
                sqLiteStatement.close();
            }
        }
        return true;
    }

}
