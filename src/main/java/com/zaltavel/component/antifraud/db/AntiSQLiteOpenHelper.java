/*
 * Keeps one process-wide SQLite handle for five tables of sensor, step, Wi-Fi and scene records,
 * and opens it lazily when getDatabase is first called. ensureDatabase tries to open a writable
 * database; if that fails, it deletes the file and tries once more. On each fresh open it then
 * creates any missing table and applies the size cap. onUpgrade drops all five tables and
 * recreates them, so a version change discards stored rows. setMaximumSize changes the cap and
 * applies it at once when a handle exists.
 */
package com.zaltavel.component.antifraud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

public class AntiSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Pause after each failed open attempt in ensureDatabase.
	 */
	private static final int SLEEP_TIME_MS = 30;
	static final String DB_NAME = "LxAnti.db";
	/**
	 * Default cap in bytes, 10 * 1024 * 1024 = 10,485,760, also used when the constructor receives
	 * a non-positive size.
	 */
	static final long DEFAULT_DB_SIZE = 10 * 1024 * 1024;  // 10M
	/**
	 * Raising this makes the framework call onUpgrade, which drops every table.
	 */
	private static final int DATABASE_VERSION = 2;
	private static AntiSQLiteOpenHelper instance;
	/**
	 * Paired by index with mCreateTables: ensureDatabase runs mCreateTables[i] for mTableNames[i],
	 * so both arrays must keep the same order and length.
	 */
	private String[] mTableNames = { "AccInfo", "GyroInfo", "StepInfo", "WifiInfo", "AntiInfo" };
	private String[] mCreateTables = {
			"CREATE TABLE IF NOT EXISTS AccInfo ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "x REAL NOT NULL,"
					+ "y REAL NOT NULL,"
					+ "z REAL NOT NULL,"
					+ "time INTEGER NOT NULL)",
			"CREATE TABLE IF NOT EXISTS GyroInfo ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "x REAL NOT NULL,"
					+ "y REAL NOT NULL,"
					+ "z REAL NOT NULL,"
					+ "time INTEGER NOT NULL)",
			"CREATE TABLE IF NOT EXISTS StepInfo ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "step REAL NOT NULL,"
					+ "time INTEGER NOT NULL)",
			"CREATE TABLE IF NOT EXISTS WifiInfo ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "count INTEGER NOT NULL,"
					+ "name TEXT,"
					+ "bssid TEXT,"
					+ "time INTEGER NOT NULL,"
					+ "startTime INTEGER NOT NULL,"
					+ "endTime INTEGER NOT NULL)",
			"CREATE TABLE IF NOT EXISTS AntiInfo ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "scene INTEGER NOT NULL,"
					+ "uid TEXT,"
					+ "data TEXT,"
					+ "time INTEGER NOT NULL)" };

	private Context mContext;
	private long mMaximumDatabaseSize;
	private SQLiteDatabase mDb;

	/**
	 * Looks the name up in sqlite_master and runs the create statement only when no row matches.
	 * Errors are logged and swallowed, so one failing table does not stop the loop in
	 * ensureDatabase from creating the rest.
	 */
	private void createTableIfNotExists(SQLiteDatabase db, String tableName, String createSql) {
		Cursor c = null;
		try {
			String sql = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + tableName + "'";
			c = db.rawQuery(sql, null);
			if (c == null || c.getCount() <= 0) {
				db.execSQL(createSql);
			}
		} catch (Exception e) {
			AntiExtraUtil.logE(AntiSDK.getTag(), "", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Closes the cached handle before removing the file, and returns whether Context reported the
	 * file as deleted.
	 */
	private boolean deleteDB() {
		closeDatabase();
		return mContext.deleteDatabase(DB_NAME);
	}

	private AntiSQLiteOpenHelper(Context context) {
		this(context, DEFAULT_DB_SIZE);
	}

	private AntiSQLiteOpenHelper(Context context, long maxSize) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		mContext = context;
		// For example, 0 or -5 becomes 10,485,760.
		if (maxSize <= 0) {   // 如果小于等于零 就指定成默认大小
			maxSize = DEFAULT_DB_SIZE;
		}
		mMaximumDatabaseSize = maxSize;
	}

	/**
	 * Lazy singleton holding the application context. Calls after the first ignore their context
	 * argument.
	 */
	public static AntiSQLiteOpenHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AntiSQLiteOpenHelper.class) {
				if (instance == null) {
					instance = new AntiSQLiteOpenHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void closeDatabase() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
			mDb = null;
		}
	}
	/**
	 * Opens the shared handle if none is open; it is synchronized with setMaximumSize, so both see
	 * the same mDb and cap.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
    synchronized void ensureDatabase() {

		if (mDb != null && mDb.isOpen()) {
			return;
		}

		// Pass 0 just opens; on failure it sleeps 30 ms, and pass 1 deletes the file first and
		// opens again. If both fail, mDb stays null after about 60 ms of sleeping.
		for (int i = 0; i < 2; i++) { // two tries, the second one after deleting the database file
			try {
				if (i > 0) {
					deleteDB();
				}
				try {
					mDb = getWritableDatabase();
				} catch (SQLiteException e) {
					mDb = null;
					e.printStackTrace();
				}
				if (mDb != null) {
					break;
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			try {
				// try sleeping a bit
				Thread.sleep(SLEEP_TIME_MS);
			} catch (InterruptedException e2) {
				Thread.currentThread().interrupt();
			}
		}

		// Leaves mDb null, so getDatabase returns null and each storage method bails out.
		if (mDb == null) {
			return;
		}
		int len = mTableNames.length;
		// Runs on every fresh open, not only on creation, so a table missing from an existing file
		// is still created.
		for (int i = 0; i < len; i++) {
			createTableIfNotExists(mDb, mTableNames[i], mCreateTables[i]);
		}

		// Reapplied on each open because a cap set while closed is only stored in the field.
		mDb.setMaximumSize(mMaximumDatabaseSize);

	}

	/**
	 * May return null when both open attempts fail.
	 */
	public SQLiteDatabase getDatabase() {
		ensureDatabase();
		return mDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing statement is logged and skipped, and the remaining tables are still created.
		for (String table : mCreateTables) {
			try {
				db.execSQL(table);
			} catch (Exception e) {
				AntiExtraUtil.logE(AntiSDK.getTag(), "", e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: every row is discarded whatever the old and new versions are.
		for (String table : mTableNames) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	/**
	 * Set the maximum size of the database and apply it to the database if it
	 * has already been opened.
	 *
	 * @param maximumSize the maximum size that the database can grow to, in bytes
	 */
	public synchronized void setMaximumSize(long maximumSize) {
		// Unlike the constructor, a non-positive value is stored as given.
		mMaximumDatabaseSize = maximumSize;
		if (mDb != null) {
			mDb.setMaximumSize(mMaximumDatabaseSize);
		}
	}
}
