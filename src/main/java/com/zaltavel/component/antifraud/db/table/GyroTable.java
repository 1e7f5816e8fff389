/*
 * Defines the name, columns and CREATE TABLE statement for a table of x, y and z real values with
 * an integer time, laid out like AccTable.
 */
package com.zaltavel.component.antifraud.db.table;

public class GyroTable {
    public static final String TABLE_NAME = "GyroInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_X = "x";
    public static final String COLUMN_Y = "y";
    public static final String COLUMN_Z = "z";
    public static final String COLUMN_TIME = "time";
    /**
     * Every axis and the time are NOT NULL, so SQLite rejects a row that is missing any of them.
     */
    public static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_X + " REAL NOT NULL,"
            + COLUMN_Y + " REAL NOT NULL,"
            + COLUMN_Z + " REAL NOT NULL,"
            + COLUMN_TIME + " INTEGER NOT NULL)";
}
