/*
 * Owns a single SQLiteOpenHelper for the database shared by every SLBaseDbOpenHelper, and records
 * which table each helper class uses.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class SQLManger {
    public static String NO_CREATE_TABLES = "no tables";
    /**
     * Version of the shared database; raising it makes onUpgrade run on the next open.
     */
    static final int DB_VERSION = 8;
    private static SQLManger instance = null;
    protected Map<Class, String> tables;
    private SQLiteOpenHelper sqlOpener = null;
    private String dbName;

    protected SQLManger(String dbName, Context context) {
        this.dbName = dbName;
        // onCreate does nothing because each helper creates its own table with CREATE TABLE IF NOT
        // EXISTS.
        this.sqlOpener = new SQLiteOpenHelper(context, dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public synchronized void close() {
                super.close();
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Drops every registered table; each is created again only when its helper's
                // constructor runs createTable.
                if (tables != null) {
                    for (Object key: tables.keySet() ) {
                        db.execSQL("DROP TABLE IF EXISTS " + tables.get(key) );
                    }
                }
            }
        };
    }

    public void setTable(Class daoClass, String tbName) {
        if (this.tables == null) {
            this.tables = new HashMap<Class, String>();
        }

        this.tables.put(daoClass, tbName);
    }

    public SQLiteOpenHelper getHelper() {
        return this.sqlOpener;
    }

    /**
     * The first call fixes the database name and context; later arguments are ignored.
     */
    public static SQLManger getInstance(String dbName, Context context) {
        if (SQLManger.instance == null) {
            SQLManger.instance = new SQLManger(dbName, context);
        }
        return SQLManger.instance;
    }
}
