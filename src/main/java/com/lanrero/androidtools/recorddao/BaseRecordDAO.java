/*
 * Base class for record DAOs. createHelper stores the context, database name and table name,
 * builds a BaseRecordSQLiteHelper at schema version 2 and opens the writable database at once,
 * which runs the helper's create or upgrade step.
 */
package com.lanrero.androidtools.recorddao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseRecordDAO<T> {
	protected BaseRecordSQLiteHelper dbHelper;
	protected SQLiteDatabase db;
	protected String dbName;
	protected String tableName;
	protected int[] recordProps;
	protected Context context;
	
	protected void createHelper(Context context, String dbName, String tableName, int[] recordProps) {
		this.context = context;
		this.dbName = dbName;
		this.tableName = tableName;
		
		dbHelper = new BaseRecordSQLiteHelper(context, dbName, null, 2, recordProps, tableName);
		db = dbHelper.getWritableDatabase();
	}
	
}
