/*
 * Base for table-specific DAOs. The helper-based constructor opens a writable database and takes
 * the table name from helpers implementing BaseDbHelper, which delete and removeAll then use.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class BaseDAO<T> {
    protected SQLiteDatabase db;
    protected SQLiteOpenHelper dbHelper;
    protected String tableName;

    /**
     * Leaves db, dbHelper and tableName unset; delete, close and removeAll need them set first.
     */
    public BaseDAO() {
    }

    public BaseDAO(Context context) {
    }

    public BaseDAO(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        db = dbHelper.getWritableDatabase();
        if (dbHelper instanceof BaseDbHelper) {
            this.tableName = ((BaseDbHelper) dbHelper).getTableName();
        }
    }

    public void delete(int id) {
        db.delete(tableName, BaseDbHelper.COLUMN_ID + " = " + id, null);
    }

    public void close() {
        db.close();
        dbHelper.close();
    }

    abstract public T create(Object... objs);

    abstract public List<T> getAll();

    /**
     * A null where clause deletes every row.
     */
    public void removeAll() {
        db.delete(tableName, null, null);
    }
}
