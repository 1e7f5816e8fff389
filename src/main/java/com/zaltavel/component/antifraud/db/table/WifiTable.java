/*
 * Defines the name, columns and CREATE TABLE statement for rows holding a count, optional name and
 * bssid text, and three required integer times.
 */
package com.zaltavel.component.antifraud.db.table;

public class WifiTable {
    public static final String TABLE_NAME = "WifiInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_BSSID = "bssid";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_STARTTIME = "startTime";
    public static final String COLUMN_ENDTIME = "endTime";
    /**
     * name and bssid are the only nullable columns; count, time, startTime and endTime must all be
     * given, and the startTime and endTime column names keep their mixed case.
     */
    public static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_COUNT + " INTEGER NOT NULL,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_BSSID + " TEXT,"
            + COLUMN_TIME + " INTEGER NOT NULL,"
            + COLUMN_STARTTIME + " INTEGER NOT NULL,"
            + COLUMN_ENDTIME + " INTEGER NOT NULL)";
}
