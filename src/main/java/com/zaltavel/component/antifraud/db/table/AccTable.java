/*
 * Defines the name, columns and CREATE TABLE statement of a table whose rows hold x, y and z real
 * values and an integer time.
 */
package com.zaltavel.component.antifraud.db.table;

public class AccTable {
    public static final String TABLE_NAME = "AccInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_X = "x";
    public static final String COLUMN_Y = "y";
    public static final String COLUMN_Z = "z";
    public static final String COLUMN_TIME = "time";

    /**
     * IF NOT EXISTS lets this run again on an existing database without error, and SQLite assigns
     * id through AUTOINCREMENT.
     */
    public static final String STATEMENT_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_X + " REAL NOT NULL," +
                    COLUMN_Y + " REAL NOT NULL," +
                    COLUMN_Z + " REAL NOT NULL," +
                    COLUMN_TIME + " INTEGER NOT NULL)";
}
