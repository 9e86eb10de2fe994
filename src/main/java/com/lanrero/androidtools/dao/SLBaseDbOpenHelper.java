/*
 * Base for table helpers that share one database through the SQLManger singleton. Each subclass
 * passes its table name, column names and SQL column types, and the constructor registers the
 * table with SQLManger and creates it if absent. insert and update map a value array onto every
 * column after the first, escaping line breaks with quote. Subclass select code turns rows back
 * into string arrays with cursorToArray.
 */
package com.lanrero.androidtools.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class SLBaseDbOpenHelper implements ISQLDao {
    /**
     * Read only when the first helper makes SQLManger.getInstance create the singleton; later
     * helpers share that database whatever this field holds then.
     */
    public static String dbName = "MQTTDB";
    protected String fieldType[] = null;
    protected String columns[] = null;
    protected String tableName = null;
    protected String message = "";
    protected Context context;
    protected SQLManger sqlManger = null;

    public SLBaseDbOpenHelper(Context context, String tbName, String[] cols, String[] type) {
        this.context = context;
        this.fieldType = type;
        this.columns = cols;
        this.tableName = tbName;
        this.sqlManger = SQLManger.getInstance(dbName, context);
        // Registering before createTable matters: createTable opens the database, which can run
        // SQLManger's upgrade. That upgrade drops only the tables registered so far, and then this
        // one is recreated.
        this.sqlManger.setTable(this.getClass(), tbName);
        this.createTable();
    }

    /**
     * Line breaks (CRLF or LF) are stored as the escape text \r\n. Null passes through unchanged.
     */
    public static String quote(String string) {
        if (string == null) {
            return string;
        }
        return string.replaceAll("(\r\n|\n)", "\\\\r\\\\n");
    }

    protected SQLiteOpenHelper getOpener() {
        return null;
    }

    public SQLiteDatabase getReadableDatabase() {
        return this.sqlManger.getHelper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.sqlManger.getHelper().getWritableDatabase();
    }

    public void execSQL(String sql) throws SQLException {

    }

    /**
     * Reads each column's value as a string, in cursor column order.
     */
    public String[] cursorToArray(Cursor crs) {
        int nColumns = crs.getColumnCount();
        String[] arr = new String[nColumns];

        for (int i = 0; i < nColumns; i++) {
            String colName = crs.getColumnName(i);
            if (colName != null) {
                arr[i] = crs.getString(i);
            }
        }

        return arr;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void createTable() {
        // Example: MessageHelper's table yields "CREATE TABLE IF NOT EXISTS MsgTable (id INTEGER
        // PRIMARY KEY AUTOINCREMENT,event_time DATETIME,msg TEXT,topic TEXT)". fieldType must be
        // at least as long as columns.
        String sql = "CREATE TABLE IF NOT EXISTS " + this.tableName + " (";

        for (int i = 0; i < this.columns.length; i++) {
            sql += this.columns[i] + " " + this.fieldType[i] + ",";
        }
        // Drops the comma after the last column.
        sql = sql.substring(0, sql.length() - 1);
        sql += ")";
        this.getWritableDatabase().execSQL(sql);
    }

    public long insert(String[] values) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // values[0] goes to columns[1] and so on, skipping the first column, whose key SQLite
        // assigns; values needs at least columns.length - 1 entries.
        for (int i = 1; i < this.columns.length; i++) {
            cv.put(this.columns[i], quote(values[i - 1]));
        }
        return db.insert(this.tableName, null, cv);
    }

    public int delete(String key) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the first column, the key.
        return db.delete(this.tableName, columns[0] + "=?", new String[]{key});
    }

    public int delete(String where, String[] whereValue) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(this.tableName, where, whereValue);
    }

    public int update(String[] updateValues, String where, String[] whereValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        for (int i = 1; i < this.columns.length; i++) {
            cv.put(this.columns[i], quote(updateValues[i - 1]));
        }

        return db.update(this.tableName, cv, where, whereValue);
    }
}
