/*
 * SQLiteOpenHelper for one uss_storage table holding key/value rows with expiry, timestamp and
 * persistent columns. Callers go through getDatabase, which lazily opens a writable handle. If
 * opening throws SQLiteException, it deletes the database file and retries once, then makes sure
 * the table exists and applies the size cap. The handle is cached in mDb until closeDatabase. A
 * version change deletes the file and recreates the table rather than migrating rows.
 */
package com.zaltavel.component.jsapi.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavel.component.jsapi.utils.EventUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UssQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * key is the primary key, so each key has one row; expiry_date and persistent default to 0.
     */
    private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS uss_storage (key TEXT PRIMARY KEY," +
            "value TEXT NOT NULL," +
            "expiry_date INTEGER DEFAULT 0," +
            "timestamp INTEGER NOT NULL," +
            "persistent INTEGER DEFAULT 0)";

    private static final int DATABASE_VERSION = 1;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, used when the caller gives no size or a non-positive
     * one.
     */
    static final long DEFAULT_DB_SIZE = 10 * 1024 * 1024;
    private static final int SLEEP_TIME_MS = 30;

    public static final String DEFAULT_DB_NAME = "USSDefaultStorage";
    public static final String TABLE_STORAGE = "uss_storage";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_EXPIRY_DATE = "expiry_date";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_PERSISTENT = "persistent";

    static SimpleDateFormat sDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private String mDatabaseName = DEFAULT_DB_NAME;
    private long mMaximumDatabaseSize;
    private Context mContext;
    private SQLiteDatabase mDb;

    public UssQLiteOpenHelper(Context context, String databaseName) {
        this(context, databaseName, DEFAULT_DB_SIZE);
    }

    public UssQLiteOpenHelper(Context context, String databaseName, long defaultMaximumSize) {
        // The same null fallback is applied to mDatabaseName, so deleteDB removes the file that
        // was actually opened.
        super(context, databaseName == null ? DEFAULT_DB_NAME : databaseName, null, DATABASE_VERSION);
        mDatabaseName = databaseName == null ? DEFAULT_DB_NAME : databaseName;
        // Zero or negative sizes fall back to the default cap.
        if (defaultMaximumSize <= 0) {
            defaultMaximumSize = DEFAULT_DB_SIZE;
        }

        mContext = context;
        mMaximumDatabaseSize = defaultMaximumSize;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(STATEMENT_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops all stored rows by deleting the file before recreating the table.
        deleteDB();
        onCreate(db);
    }

    private void createTableIfNotExists(@NonNull SQLiteDatabase db) {
        Cursor cur = null;
        try {
            // Creates the table when it is missing from an already existing file; errors are
            // reported rather than thrown, and the cursor is always closed.
            cur = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = 'uss_storage'", null);
            if (cur == null || cur.getCount() <= 0) {
                db.execSQL(STATEMENT_CREATE_TABLE);
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150004, e, 15);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    private boolean deleteDB() {
        closeDatabase();
        return mContext.deleteDatabase(mDatabaseName);
    }

    public void closeDatabase() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * Synchronized so concurrent callers do not open the database twice; returns at once while the
     * cached handle is still open.
     */
    synchronized void ensureDatabase() {
        if (mDb != null && mDb.isOpen()) {
            return;
        }

        // Sometimes getWritableDatabase can throw a SQLiteException on open.
        for (int ii = 0; ii < 2; ii++) {
            try {
                // The second attempt deletes the database file first, losing its rows; each
                // failure is followed by a 30 ms pause. Only SQLiteException is caught, so other
                // exceptions propagate.
                if (ii > 0) {
                    deleteDB();
                }

                mDb = this.getWritableDatabase();
                break;
            } catch (SQLiteException e) {
                e.printStackTrace();
                // fallback to try again
                try {
                    Thread.sleep(SLEEP_TIME_MS);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        // If both attempts failed, mDb stays null, the size cap is not applied and getDatabase
        // returns null.
        if (mDb == null) {
            return;
        }

        // Always ensure table exists
        createTableIfNotExists(mDb);

        // Set max size
        mDb.setMaximumSize(mMaximumDatabaseSize);
    }

    @Nullable
    public SQLiteDatabase getDatabase() {
        // May return null when opening fails; the caller must check.
        ensureDatabase();
        return mDb;
    }

    /**
     * Stores the cap for later opens and applies it at once when a handle already exists.
     */
    public synchronized void setMaximumSize(long size) {
        mMaximumDatabaseSize = size;

        if (mDb != null) {
            mDb.setMaximumSize(mMaximumDatabaseSize);
        }
    }
}
