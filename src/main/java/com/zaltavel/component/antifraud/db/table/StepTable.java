/*
 * Defines the name, columns and CREATE TABLE statement for rows that hold a step value and a time.
 */
package com.zaltavel.component.antifraud.db.table;

public class StepTable {
    public static final String TABLE_NAME = "StepInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_STEP = "step";
    public static final String COLUMN_TIME = "time";
    /**
     * step is declared REAL, so fractional step values are stored as given.
     */
    public static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_STEP + " REAL NOT NULL,"
            + COLUMN_TIME + " INTEGER NOT NULL)";
}
