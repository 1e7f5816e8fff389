/*
 * Stores Wi-Fi network sightings (name, bssid, a count and three times) in the WifiInfo table.
 * Three readers return all rows, the rows for one bssid, or rows whose endTime is at or after a
 * time, each mapping every row into a new WifiInfo and returning null on any failure. save writes
 * a row without its id, while update writes the caller's id too. Both writers, when the database
 * is full and retry is true, empty the table once and store the data again through save.
 */
package com.zaltavel.component.antifraud.db.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.zaltavel.component.antifraud.db.AntiSQLiteOpenHelper;
import com.zaltavel.component.antifraud.db.info.WifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi信息数据存储
 */
public class WifiStorage {

    /**
     * Obtained from the static getInstance; getDatabase may return null, so each method checks the
     * result first.
     */
    private AntiSQLiteOpenHelper mDatabaseSupplier;

    public WifiStorage(Context context) {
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
            // Removes every stored network, not only stale ones; the full-database recovery in
            // save and update depends on it.
            database.execSQL("DELETE FROM WifiInfo");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 获取所有WIFI
     */
    public List<WifiInfo> getAll() {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Created before the query, but still discarded in favour of null if reading fails below.
        List<WifiInfo> wifiInfos = new ArrayList<WifiInfo>();

        // No selection and no order, so every row comes back in whatever order the database
        // returns them.
        Cursor cursor = database.query("WifiInfo",
                new String[]{"id", "count", "name", "bssid", "time", "startTime", "endTime"}, null, null, null, null, null);
        if (null == cursor) {
            return null;
        }

        try {
            while (cursor.moveToNext()) {
                WifiInfo wifiInfo = new WifiInfo();

                wifiInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                wifiInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                wifiInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                wifiInfo.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
                wifiInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                wifiInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                wifiInfo.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));

                wifiInfos.add(wifiInfo);
            }

            return wifiInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取Wifi信息
     */
    public List<WifiInfo> getByBssid(String bssid) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Matches bssid exactly; several rows can share one bssid, so a list is returned.
        Cursor cursor = database.query("WifiInfo",
                new String[]{"id", "count", "name", "bssid", "time", "startTime", "endTime"},
                "bssid=?", new String[]{bssid}, null, null, null);
        if (null == cursor) {
            return null;
        }

        try {
            List<WifiInfo> wifiInfos = new ArrayList<WifiInfo>();

            while (cursor.moveToNext()) {
                WifiInfo wifiInfo = new WifiInfo();

                wifiInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                wifiInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                wifiInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                wifiInfo.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
                wifiInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                wifiInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                wifiInfo.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));

                wifiInfos.add(wifiInfo);
            }

            return wifiInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取WIFI信息，按开始时间倒序
     *
     * @param timestamp 结束时间大于等于该时间戳
     */
    public List<WifiInfo> getByTimeDesc(long timestamp) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database) {
            return null;
        }

        // Filters on endTime but orders by startTime, newest start first: with timestamp 500, a
        // row ending at 600 is kept and one ending at 400 is dropped.
        Cursor cursor = database.query("WifiInfo",
                new String[]{"id", "count", "name", "bssid", "time", "startTime", "endTime"},
                "endTime>=?", new String[]{""+timestamp}, null, null,
                "startTime DESC");
        if (null == cursor) {
            return null;
        }

        try {
            List<WifiInfo> wifiInfos = new ArrayList<WifiInfo>();

            // Any exception here returns null and drops the rows read so far; the cursor closes on
            // every path.
            while (cursor.moveToNext()) {
                WifiInfo wifiInfo = new WifiInfo();

                wifiInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                wifiInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                wifiInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                wifiInfo.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
                wifiInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                wifiInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                wifiInfo.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));

                wifiInfos.add(wifiInfo);
            }

            return wifiInfos;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存数据
     */
    public boolean save(WifiInfo wifiInfo) {
        return save(wifiInfo, true);
    }

    /**
     * Delegates with retry enabled, so a full database may be cleared once before the data is
     * stored.
     */
    public boolean update(WifiInfo wifiInfo) {
        return update(wifiInfo, true);
    }

    /**
     * 保存数据；数据库已满且 retry 为 true 时清空后重试一次
     */
    public boolean save(WifiInfo wifiInfo, boolean retry) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database || null == wifiInfo) {
            return false;
        }

        SQLiteStatement sqLiteStatement = null;
        try {
            // The first placeholder is unbound and so written as NULL; the id held in wifiInfo is
            // not written here.
            sqLiteStatement = database.compileStatement("INSERT OR REPLACE INTO WifiInfo VALUES (?,?,?,?,?,?,?);");
            sqLiteStatement.clearBindings();
            sqLiteStatement.bindLong(2, wifiInfo.getCount());
            sqLiteStatement.bindString(3, wifiInfo.getName());
            sqLiteStatement.bindString(4, wifiInfo.getBssid());
            sqLiteStatement.bindLong(5, wifiInfo.getTime());
            sqLiteStatement.bindLong(6, wifiInfo.getStartTime());
            sqLiteStatement.bindLong(7, wifiInfo.getEndTime());
            sqLiteStatement.execute();
        } catch (Exception e) {
            // Only SQLiteFullException with retry true leads to the wipe, and the repeated call
            // passes false, so the table is emptied at most once per save.
            if (e instanceof SQLiteFullException && retry && deleteAll()) {
                return save(wifiInfo, false);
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
     * 更新数据；数据库已满且 retry 为 true 时清空后作为新数据保存
     */
    public boolean update(WifiInfo wifiInfo, boolean retry) {
        SQLiteDatabase database = mDatabaseSupplier.getDatabase();
        if (null == database || null == wifiInfo) {
            return false;
        }

        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = database.compileStatement("INSERT OR REPLACE INTO WifiInfo VALUES (?,?,?,?,?,?,?);");
            sqLiteStatement.clearBindings();
            // Unlike save, the caller's id is bound into the first column, so with OR REPLACE the
            // row that clashes with it on a unique key is replaced instead of a new one being
            // added.
            sqLiteStatement.bindLong(1, wifiInfo.getId());
            sqLiteStatement.bindLong(2, wifiInfo.getCount());
            sqLiteStatement.bindString(3, wifiInfo.getName());
            sqLiteStatement.bindString(4, wifiInfo.getBssid());
            sqLiteStatement.bindLong(5, wifiInfo.getTime());
            sqLiteStatement.bindLong(6, wifiInfo.getStartTime());
            sqLiteStatement.bindLong(7, wifiInfo.getEndTime());
            sqLiteStatement.execute();
        } catch (Exception e) {
            // After the table is emptied, the data goes through save instead of update, so it is
            // stored without its old id.
            if (e instanceof SQLiteFullException && retry && deleteAll()) {
                return save(wifiInfo, false);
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
