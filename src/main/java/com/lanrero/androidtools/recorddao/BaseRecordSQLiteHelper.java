/*
 * Creates and migrates a SQLite table whose columns come from record property ids. RecordDAOHelper
 * maps each id to a column name and a SQLite type, and every column is NOT NULL and follows an
 * autoincrement _id. onCreate builds the table from that list. onUpgrade from version 1 reads the
 * old eqTable rows into EEWRecord objects, creates the new table, then writes each saved record
 * back with one value per property. A null table name makes onCreate do nothing.
 */
package com.lanrero.androidtools.recorddao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrero.base.record.EEWRecord;
import com.lanrero.base.record.RecordDAOHelper;
import com.lanrero.base.record.RecordProperty;

import java.util.ArrayList;
import java.util.List;

public class BaseRecordSQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Pairs one column name with its SQLite type for the CREATE TABLE text.
	 */
	class DBCreateHelper {
		public DBCreateHelper(String co_name, String co_type) {
			col_name = co_name;
			col_type = co_type;
		}
		public String col_name;
		public String col_type;
	};
	
	private String tableName;
	private int[] recordProps;
	
	private List<DBCreateHelper> dbCreateItems;
	/**
	 * Holds the version-1 rows between reading them and inserting them into the new table; it
	 * stays null if no rows were read.
	 */
	private List<EEWRecord> oldEEWRecords;
	
	public BaseRecordSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int[] recordProps, String tableName) {
		super(context, name, factory, version);
		this.tableName = tableName;
		this.recordProps = recordProps;
		dbCreateItems = new ArrayList<BaseRecordSQLiteHelper.DBCreateHelper>();
		for(int prop : recordProps) {
			dbCreateItems.add(new DBCreateHelper(RecordDAOHelper.getName(prop), RecordDAOHelper.getValueType(prop, RecordDAOHelper.DAO_SQLITE)));
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    //datatype must have " "!!
	    if(tableName == null)
	    	return;
	    String sqlStr = "CREATE TABLE " + tableName + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
	    for(DBCreateHelper dbH : dbCreateItems) {
	    	sqlStr += (dbH.col_name + " " + dbH.col_type + " NOT NULL,");
	    }
	    // Removes the comma after the last column, so properties a and b give "CREATE TABLE t(_id
	    // INTEGER PRIMARY KEY AUTOINCREMENT,a TYPE NOT NULL,b TYPE NOT NULL);".
	    sqlStr = sqlStr.substring(0, sqlStr.length() - 1);
	    sqlStr += ");";
	    db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    if(oldVersion == 1 && newVersion >= 2) {
	    	// The getString indexes below are positions in this array: 6 is eq_predict, and 8 and
	    	// 9 are the device latitude and longitude; eq_id at 0 is never read.
	    	String[] oldEWTableColumns = {"eq_id", "eq_time", "eq_location", "eq_degree",
		    		  "eq_depth", "eq_arrive", "eq_predict", "eq_locMagnitude",
		    		  "eq_DeviceLatitude", "eq_DeviceLongitude"};
	    	Cursor c = getCursorByTableName(db, "eqTable", oldEWTableColumns);
	        // The cursor is already on its first row, so an empty table counts as after-last and
	        // the loop is skipped.
	        while (c.isAfterLast() == false) {
	        	if(oldEEWRecords == null)
	        		oldEEWRecords = new ArrayList<EEWRecord>();
	        	EEWRecord ewRecord = new EEWRecord();
	        	ewRecord.setValue(RecordProperty.REPORT_ORDERING,c.getString(6));
	 			ewRecord.setValue(RecordProperty.EVENT_TIME,c.getString(1));
	 			ewRecord.setValue(RecordProperty.EPICENTER,c.getString(2));
	 			ewRecord.setValue(RecordProperty.ARRIVAL_COUNTDOWN,c.getString(5));
	 			ewRecord.setValue(RecordProperty.FORECAST_LEVEL,c.getString(7));
	 			ewRecord.setValue(RecordProperty.RICHTER_SCALE,c.getString(3));
	 			ewRecord.setValue(RecordProperty.EPICENTER_DEPTH,c.getString(4));
	 			// Latitude and longitude are joined with a comma into one LOCATION value.
	 			ewRecord.setValue(RecordProperty.LOCATION,c.getString(8)+","+c.getString(9));
	        	oldEEWRecords.add(ewRecord);
	        	c.moveToNext();
	        }
	        c.close();
	    }
		// Runs on every upgrade, not only from version 1, so the table exists before the saved
		// rows are inserted.
		onCreate(db);
		// The version-1 rows go into the new table, one column per record property.
		if(oldEEWRecords != null) {
			for(EEWRecord ewRecord : oldEEWRecords) {
				ContentValues cv = new ContentValues();
				for(int prop : recordProps)
					cv.put(RecordDAOHelper.getName(prop), (String) ewRecord.getValue(prop));
				db.insert(tableName, null, cv);
			}
		}
	}
	
	/**
	 * Returns the cursor already moved to its first row, which is the state the upgrade loop
	 * starts from.
	 */
	private Cursor getCursorByTableName(SQLiteDatabase db, String tName, String[] tableColumns){
		Cursor cursor =   db.query(tName,
		    	      		tableColumns,
		    	      		null,
		            		null,
		            		null, 
		            		null, 
		            		null);
		cursor.moveToFirst();
		return cursor;
	}
}
