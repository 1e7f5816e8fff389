/*
 * Defines the name, columns and CREATE TABLE statement for rows that pair an integer scene and a
 * required time with optional uid and data text.
 */
package com.zaltavel.component.antifraud.db.table;

public class AntiTable {
    public static final String TABLE_NAME = "AntiInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SCENE = "scene";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_TIME = "time";
    /**
     * Only uid and data may be null; an insert without scene or time fails the NOT NULL
     * constraint.
     */
    public static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SCENE + " INTEGER NOT NULL,"
            + COLUMN_UID + " TEXT,"
            + COLUMN_DATA + " TEXT,"
            + COLUMN_TIME + " INTEGER NOT NULL)";
}
