/*
 * Reads and writes AccInfo rows (x, y, z, time) through the shared helper's database. Each method
 * first fetches the database and returns false or null when none is available. Reads map cursor
 * rows to AccInfo objects newest first. save inserts a row, and when the database is full it
 * clears the whole table and retries once.
 */
package com.zaltavel.component.antifraud.db.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.zaltavel.component.antifraud.db.AntiSQLiteOpenHelper;
import com.zaltavel.component.antifraud.db.info.AccInfo;

import java.util.ArrayList;
import java.util.List;

public class AccStorage {

	/**
	 * The helper is a singleton, so every storage instance shares the same handle.
	 */
	private AntiSQLiteOpenHelper mDatabaseSupplier;

	public AccStorage(Context context) {
		mDatabaseSupplier = AntiSQLiteOpenHelper.getInstance(context);
	}

	/**
	 * Returns false when there is no database or the delete throws.
	 */
	public boolean deleteAll() {
		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null) {
			return false;
		}
		try {
			database.execSQL("DELETE FROM AccInfo");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns at most limit rows with time >= timestamp, newest first. For example, timestamp 1000
	 * and limit 50 yield up to 50 rows timed 1000 or later. The result is an empty list when
	 * nothing matches, and null on a missing database or a read error.
	 */
	public List<AccInfo> get(long timestamp, int limit) {
		SQLiteDatabase database = mDatabaseSupplier.getDatabase();

		if (database == null) {
			return null;
		}

		Cursor cursor = database.query("AccInfo", new String[] { "id", "x", "y", "z", "time" }, "time>=?", new String[] { timestamp + "" }, null, null,
				"time DESC", limit + "");

		if (cursor == null) {
			return null;
		}

		// The cursor is closed on every path. An exception while reading discards the partial list
		// and yields null.
		try {
			List<AccInfo> accList = new ArrayList<>();
			while (cursor.moveToNext()) {
				AccInfo accInfo = new AccInfo();
				accInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
				accInfo.setX(cursor.getFloat(cursor.getColumnIndex("x")));
				accInfo.setY(cursor.getFloat(cursor.getColumnIndex("y")));
				accInfo.setZ(cursor.getFloat(cursor.getColumnIndex("z")));
				accInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				accList.add(accInfo);
			}
			return accList;
		} catch (Exception e) {
			// fall through and return null
		} finally {
			cursor.close();
		}
		return null;
	}

	public boolean save(AccInfo accInfo) {
		return save(accInfo, true);
	}

	/**
	 * The first call passes true and the retry passes false, so at most two inserts are attempted.
	 */
	public boolean save(AccInfo accInfo, boolean needRetry) {
		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null || accInfo == null) {
			return false;
		}

		SQLiteStatement statement = null;
		try {
			// Five placeholders follow the column order id, x, y, z, time. Slot 1 is left unbound
			// after clearBindings, so it is null and SQLite assigns the next id.
			statement = database.compileStatement("INSERT OR REPLACE INTO AccInfo VALUES (?,?,?,?,?);");
			statement.clearBindings();
			statement.bindDouble(2, accInfo.getX());
			statement.bindDouble(3, accInfo.getY());
			statement.bindDouble(4, accInfo.getZ());
			statement.bindLong(5, accInfo.getTime());
			statement.execute();
		} catch (Exception e) {
			// database full: clear the table and try once more
			if (e instanceof SQLiteFullException && needRetry) {
				if (deleteAll()) {
					return save(accInfo, false);
				}
			}
			return false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return true;
	}

	/**
	 * Both bounds are inclusive, and start >= end returns null. For example, 1000..1000 gives
	 * null, while 1000..2000 gives every row with 1000 <= time <= 2000, newest first, with no
	 * limit.
	 */
	public List<AccInfo> get(long startTimestamp, long endTimestamp) {
		if (startTimestamp >= endTimestamp) {
			return null;
		}

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();

		if (database == null) {
			return null;
		}

		Cursor cursor = database.query("AccInfo", new String[] { "id", "x", "y", "z", "time" }, "time>=? and time<=?",
				new String[] { startTimestamp + "", endTimestamp + "" }, null, null, "time DESC");

		if (cursor == null) {
			return null;
		}

		try {
			List<AccInfo> accList = new ArrayList<>();
			while (cursor.moveToNext()) {
				AccInfo accInfo = new AccInfo();
				accInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
				accInfo.setX(cursor.getFloat(cursor.getColumnIndex("x")));
				accInfo.setY(cursor.getFloat(cursor.getColumnIndex("y")));
				accInfo.setZ(cursor.getFloat(cursor.getColumnIndex("z")));
				accInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				accList.add(accInfo);
			}
			return accList;
		} catch (Exception e) {
			// fall through and return null
		} finally {
			cursor.close();
		}
		return null;

	}
}
