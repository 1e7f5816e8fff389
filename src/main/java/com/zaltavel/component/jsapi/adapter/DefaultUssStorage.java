package com.zaltavel.component.jsapi.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavel.component.jsapi.data.StorageResultHandler;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.manager.UssQLiteOpenHelper;
import com.zaltavel.component.jsapi.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The storage of one USS database, on {@link UssQLiteOpenHelper}'s table. Each call runs on the
 * storage's own thread and answers through the listener with a {@link StorageResultHandler} map.
 * expiryDate is the time in ms after which an item is gone (0: never); a persistent item
 * (enableClear 0) survives removeAll.
 */
public class DefaultUssStorage implements IUssStorageAdapter {
    private static final String WHERE_KEY = UssQLiteOpenHelper.COLUMN_KEY + "=?";
    private static final String WHERE_LIVE = UssQLiteOpenHelper.COLUMN_EXPIRY_DATE + "=0 OR "
            + UssQLiteOpenHelper.COLUMN_EXPIRY_DATE + ">?";

    private final UssQLiteOpenHelper mHelper;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public DefaultUssStorage(Context context, String dbName, long maxBytes) {
        mHelper = new UssQLiteOpenHelper(context, dbName, maxBytes);
    }

    private void run(final OnResultReceivedListener listener, final Request request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    SQLiteDatabase db = mHelper.getDatabase();
                    result = db == null ? null : request.run(db);
                } catch (Exception e) {
                    EventUtils.baseErrorMsgUpload(90150004, e, 15);
                    result = null;
                }
                if (listener != null) {
                    listener.onReceived(request.answer(result));
                }
            }
        });
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void setItem(final String key, final String value, final long expiryDate, final boolean persistent,
                        OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put(UssQLiteOpenHelper.COLUMN_KEY, key);
                values.put(UssQLiteOpenHelper.COLUMN_VALUE, value);
                values.put(UssQLiteOpenHelper.COLUMN_EXPIRY_DATE, expiryDate);
                values.put(UssQLiteOpenHelper.COLUMN_TIMESTAMP, System.currentTimeMillis());
                values.put(UssQLiteOpenHelper.COLUMN_PERSISTENT, persistent ? 1 : 0);
                return db.insertWithOnConflict(UssQLiteOpenHelper.TABLE_STORAGE, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE) != -1;
            }

            @Override
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.setItemResult(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void getItem(final String key, OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                db.delete(UssQLiteOpenHelper.TABLE_STORAGE, WHERE_KEY + " AND NOT (" + WHERE_LIVE + ")",
                        new String[]{key, now()});
                Cursor cursor = db.query(UssQLiteOpenHelper.TABLE_STORAGE,
                        new String[]{UssQLiteOpenHelper.COLUMN_VALUE}, WHERE_KEY, new String[]{key}, null, null, null);
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.getItemResult((String) result);
            }
        });
    }

    @Override
    public void length(OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + UssQLiteOpenHelper.TABLE_STORAGE
                        + " WHERE " + WHERE_LIVE, new String[]{now()});
                try {
                    return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                } finally {
                    cursor.close();
                }
            }

            @Override
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.getLengthResult(result == null ? 0 : (Long) result);
            }
        });
    }

    @Override
    public void getAllKeys(OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                List<String> keys = new ArrayList<>();
                Cursor cursor = db.query(UssQLiteOpenHelper.TABLE_STORAGE, new String[]{UssQLiteOpenHelper.COLUMN_KEY},
                        WHERE_LIVE, new String[]{now()}, null, null, UssQLiteOpenHelper.COLUMN_TIMESTAMP);
                try {
                    while (cursor.moveToNext()) {
                        keys.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                return keys;
            }

            @Override
            @SuppressWarnings("unchecked")
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.getAllKeysResult((List<String>) result);
            }
        });
    }

    @Override
    public void removeItem(final String key, OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                return db.delete(UssQLiteOpenHelper.TABLE_STORAGE, WHERE_KEY, new String[]{key}) > 0;
            }

            @Override
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.removeItemResult(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void removeAll(OnResultReceivedListener listener) {
        run(listener, new Request() {
            @Override
            Object run(SQLiteDatabase db) {
                db.delete(UssQLiteOpenHelper.TABLE_STORAGE, UssQLiteOpenHelper.COLUMN_PERSISTENT + "=0", null);
                return true;
            }

            @Override
            Map<String, Object> answer(Object result) {
                return StorageResultHandler.removeItemResult(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void close() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHelper.closeDatabase();
            }
        });
    }

    /** One database step and the result map made from what it gave (null: it failed). */
    private abstract static class Request {
        abstract Object run(SQLiteDatabase db);

        abstract Map<String, Object> answer(Object result);
    }
}
