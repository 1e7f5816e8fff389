/*
 * Keeps BRL records in one SQLite table keyed by record id, so records not yet sent survive. Every
 * public method is synchronized on the singleton, so calls from different threads run one at a
 * time. Any failure other than a full disk is passed to BRLErrorReportUtils with a code for the
 * operation and then swallowed, so callers never see an exception. A query then returns the rows
 * it read before the failure, or an empty list.
 */
package com.zaltavel.component.basereportlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The backup of BRL records not yet sent: table brl_report(id, type, data) in brl_report.db. A save
 * that finds the disk full clears the table and tries once more.
 */
public class BRLReportDBManager extends SQLiteOpenHelper {

    private static final String TABLE = "brl_report";
    /**
     * This is volatile so that the double-checked lock in getInstance publishes a fully built
     * helper.
     */
    private static volatile BRLReportDBManager sInstance;

    private BRLReportDBManager(Context context) {
        super(context, "brl_report.db", null, 1);
    }

    public static BRLReportDBManager getInstance() {
        if (sInstance == null) {
            synchronized (BRLReportDBManager.class) {
                if (sInstance == null) {
                    // Built with whatever context BaseReportLibrary holds at the first call, and
                    // every later call reuses that instance.
                    sInstance = new BRLReportDBManager(BaseReportLibrary.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, type INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(long id, int type, String data, boolean retryOnFull) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("data", data);
        try {
            // CONFLICT_REPLACE makes a save of an id that already exists overwrite that row
            // instead of failing.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteFullException e) {
            if (retryOnFull) {
                // On a full disk the whole backup table is wiped and the save is tried once more
                // with retryOnFull false. A second full-disk error on that try is dropped without
                // recursing.
                getWritableDatabase().delete(TABLE, null, null);
                save(id, type, data, false);
            }
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180010, e);
        }
    }

    public synchronized void delete(long id) {
        try {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180011, e);
        }
    }

    public synchronized void deleteWithIds(List<String> ids) {
        // A null or empty list returns early, because "IN ()" is not valid SQL.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        try {
            // One "?" is placed per id, so three ids give "id IN (?,?,?)", with the ids bound as
            // strings.
            getWritableDatabase().delete(TABLE, "id IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[0]));
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180011, e);
        }
    }

    public synchronized List<BaseBRLBean> getDataWithIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return query("id IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[0]), null);
    }

    /** At most {@code limit} rows of {@code type} with an id up to {@code lastId}, oldest first. */
    public synchronized List<BaseBRLBean> getDataWithLastId(int type, int limit, long lastId) {
        // The limit is passed as text, as SQLiteDatabase.query takes it. Type 2, limit 20 and
        // lastId 500 read the 20 lowest ids of type 2 up to 500.
        return query("type = ? AND id <= ?", new String[]{String.valueOf(type), String.valueOf(lastId)}, String.valueOf(limit));
    }

    /** At most {@code limit} rows with an id from {@code startId} to {@code endId}, oldest first. */
    public synchronized List<BaseBRLBean> getDataWithRegionId(int limit, long startId, long endId) {
        return query("id >= ? AND id <= ?", new String[]{String.valueOf(startId), String.valueOf(endId)}, String.valueOf(limit));
    }

    private List<BaseBRLBean> query(String selection, String[] args, String limit) {
        List<BaseBRLBean> result = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws. Indexes 0, 1 and 2
        // below follow this column order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "type", "data"}, selection, args,
                null, null, "id ASC", limit)) {
            while (cursor.moveToNext()) {
                // Rows come back marked needSave. The builder has no id setter, so the stored id
                // is set on the bean after it is built.
                BaseBRLBean bean = new BaseBRLBean.BaseCRLBeanBuilder().setType(cursor.getInt(1))
                        .setData(cursor.getString(2)).setNeedSave(true).createCRLBean();
                bean.setId(cursor.getLong(0));
                result.add(bean);
            }
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180012, e);
        }
        return result;
    }

    private static String placeholders(int count) {
        // Joins count copies of "?" with commas, so a count of 1 gives "?".
        return TextUtils.join(",", java.util.Collections.nCopies(count, "?"));
    }
}
