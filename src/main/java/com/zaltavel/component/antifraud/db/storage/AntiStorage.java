/*
 * Reads and writes AntiInfo rows through the shared helper's database. It supports delete by id,
 * delete all, fetch one by id, and fetch all rows or only their ids. save inserts with a new id,
 * while update writes the object's own id so the matching row is replaced. Objects read back are
 * marked fromDB. save and update share one full-database policy: wipe the table and retry once as
 * a plain insert.
 */
package com.zaltavel.component.antifraud.db.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.zaltavel.component.antifraud.db.AntiSQLiteOpenHelper;
import com.zaltavel.component.antifraud.db.info.AntiInfo;

import java.util.ArrayList;
import java.util.List;

public class AntiStorage {

	private AntiSQLiteOpenHelper mDatabaseSupplier;

	public AntiStorage(Context context) {
		mDatabaseSupplier = AntiSQLiteOpenHelper.getInstance(context);
	}

	/**
	 * The id is written into the SQL as decimal text. This returns true even when no row matched,
	 * because execSQL reports no affected count.
	 */
	public boolean delete(long id) {
		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null) {
			return false;
		}
		try {
			database.execSQL("DELETE FROM AntiInfo WHERE id=" + Long.toString(id));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean deleteAll() {
		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null) {
			return false;
		}
		try {
			database.execSQL("DELETE FROM AntiInfo");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Reads only the first row; id is the primary key, so at most one exists. Returns null when
	 * the row is absent, there is no database, or reading fails.
	 */
	public AntiInfo get(long id) {

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();

		if (database == null) {
			return null;
		}

		Cursor cursor = database.query("AntiInfo", new String[] { "id", "scene", "uid", "data", "time" }, "id=?",
				new String[] { Long.toString(id) }, null, null, null);

		if (cursor == null) {
			return null;
		}

		try {
			if (cursor.moveToNext()) {
				AntiInfo antiInfo = new AntiInfo();
				antiInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
				antiInfo.setScene(cursor.getInt(cursor.getColumnIndex("scene")));
				antiInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				antiInfo.setData(cursor.getString(cursor.getColumnIndex("data")));
				antiInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				antiInfo.setFromDB(true);
				return antiInfo;
			}
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * Returns an empty list for an empty table, and null only when there is no database or reading
	 * fails.
	 */
	public List<AntiInfo> getAll() {

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();

		if (database == null) {
			return null;
		}

		List<AntiInfo> antiList = new ArrayList<>();

		// No order clause, so rows come in whatever order SQLite returns them.
		Cursor cursor = database.query("AntiInfo", new String[] { "id", "scene", "uid", "data", "time" }, null, null, null, null, null);

		if (cursor == null) {
			return null;
		}

		try {
			while (cursor.moveToNext()) {
				AntiInfo antiInfo = new AntiInfo();
				antiInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
				antiInfo.setScene(cursor.getInt(cursor.getColumnIndex("scene")));
				antiInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				antiInfo.setData(cursor.getString(cursor.getColumnIndex("data")));
				antiInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				antiInfo.setFromDB(true);
				antiList.add(antiInfo);
			}
			return antiList;
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Same null and empty rules as getAll, with only the id column.
	 */
	public List<Long> getAllId() {

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();

		if (database == null) {
			return null;
		}

		List<Long> idList = new ArrayList<>();

		Cursor cursor = database.query("AntiInfo", new String[] { "id" }, null, null, null, null, null);

		if (cursor == null) {
			return null;
		}

		try {
			while (cursor.moveToNext()) {
				idList.add(cursor.getLong(cursor.getColumnIndex("id")));
			}
			return idList;
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
	}

	public boolean save(AntiInfo antiInfo) {
		return save(antiInfo, true);
	}

	public boolean update(AntiInfo antiInfo) {
		return update(antiInfo, true);
	}

	/**
	 * The first call passes true and the retry passes false, so at most two inserts run.
	 */
	public boolean save(AntiInfo antiInfo, boolean needRetry) {

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null || antiInfo == null) {
			return false;
		}

		SQLiteStatement statement = null;
		try {
			// Slot 1 (id) is left null, so SQLite assigns a fresh id. The passed object's id field
			// is not updated.
			statement = database.compileStatement("INSERT OR REPLACE INTO AntiInfo VALUES (?,?,?,?,?);");
			statement.clearBindings();
			statement.bindLong(2, antiInfo.getScene());
			// A null uid or data makes bindString throw IllegalArgumentException. That is caught
			// as a non-full error and returns false.
			statement.bindString(3, antiInfo.getUid());
			statement.bindString(4, antiInfo.getData());
			statement.bindLong(5, antiInfo.getTime());
			statement.execute();
		} catch (Exception e) {
			// database full: clear the table and try once more
			if (e instanceof SQLiteFullException && needRetry) {
				if (deleteAll()) {
					return save(antiInfo, false);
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
	 * With the id bound, INSERT OR REPLACE overwrites the row having that primary key, or creates
	 * it with that id if absent. For example, id 7 replaces row 7.
	 */
	public boolean update(AntiInfo antiInfo, boolean needRetry) {

		SQLiteDatabase database = mDatabaseSupplier.getDatabase();
		if (database == null || antiInfo == null) {
			return false;
		}

		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement("INSERT OR REPLACE INTO AntiInfo VALUES (?,?,?,?,?);");
			statement.clearBindings();
			// An object never read from the table has id 0, so it is written as row 0.
			statement.bindLong(1, antiInfo.getId());
			statement.bindLong(2, antiInfo.getScene());
			statement.bindString(3, antiInfo.getUid());
			statement.bindString(4, antiInfo.getData());
			statement.bindLong(5, antiInfo.getTime());
			statement.execute();
		} catch (Exception e) {
			// database full: clear the table and insert it again as a new row
			if (e instanceof SQLiteFullException && needRetry) {
				if (deleteAll()) {
					return save(antiInfo, false);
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
}
