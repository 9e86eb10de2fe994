/*
 * Defines and creates the bt_devices table in the database named by BaseDbHelper, and exposes the
 * table name so BaseDAO can use it.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BtDeviceSQLiteHelper extends SQLiteOpenHelper implements BaseDbHelper {
    public static final String TABLE_BT_DEVICES = "bt_devices";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NETADDRESS = "netAddress";

    /**
     * Name and address must be present on every insert; SQLite assigns the id.
     */
    private static final String CREATE_BT_DEVICES_TABLE =
            "CREATE TABLE " + TABLE_BT_DEVICES + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_NAME + " TEXT NOT NULL," +
                    COLUMN_ADDRESS + " TEXT NOT NULL," +
                    COLUMN_NETADDRESS + " INTEGER" +
                    ");";

    public BtDeviceSQLiteHelper(Context context) {
        // Opens DB_NAME at DB_VERSION, both inherited from BaseDbHelper.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BT_DEVICES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table and creates it empty again, so stored devices are
        // lost.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BT_DEVICES);
            onCreate(db);
        }
    }

    @Override
    public String getTableName() {
        return TABLE_BT_DEVICES;
    }
}
