/*
 * Opens the monitoring database file at version one and creates its single report table when the
 * file is first created. Upgrades leave the schema as it is.
 */
package com.zaltavel.component.apm.datacache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final String DATAREPORT_TABLE = "datareport";

    private SQLiteDatabase dataBase;

    private final static String DB_NAME = "ixlelor_datareport.db";
    private final static int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Schema has a text id primary key, an integer type, a text payload and an extends column that
     * DbManager's inserts do not set. DbManager also calls this after dropping the table, to
     * recreate it empty.
     */
    public void createTables(SQLiteDatabase db) {
        db.execSQL("create table " + DATAREPORT_TABLE + "(id varchar primary key,datatype int,data text,extends " +
                "text)");
    }

    protected synchronized SQLiteDatabase getReadableDB() {
        return getReadableDatabase();
    }
}
