/*
 * Stores topics in a SQLite table named Topic, with an autoincrement report_id, an event_time and
 * a topic text that must be unique, so writing an existing topic replaces its row. select reads
 * all rows, highest id first, into a JSONArray of TopicRecord objects. update writes a batch of
 * JSON items in one transaction, and the no-argument insert adds a row stamped with the current
 * time.
 */
package com.lanrero.androidtools.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TopicRecord;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicHandler extends SLBaseDbOpenHelper {

	
	public TopicHandler(Context context) {
		super(context, "Topic",
					new String[] { "report_id", "event_time", "topic" },
					new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "DATETIME", "TEXT" });
	}
	
	public JSONArray select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(tableName, columns, null, null, null, null, "report_id desc");
		// Stays null when the table is empty, so callers get null rather than an empty array.
		JSONArray arr = null;
		int records = cursor.getCount();
		if (records != 0) {
			arr = new JSONArray();
			cursor.moveToFirst();
			for (int i = 1; i <= records; i++) {
				TopicRecord rec = new TopicRecord(cursorToArray(cursor));
				arr.put(rec.getJSONObject());
				cursor.moveToNext();
			}
		}
		cursor.close();
		return arr;
	}
		
	@Override
	public void createTable() {
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (";
		for (int i = 0; i < columns.length; i++) {
			sql += columns[i] + " " + fieldType[i] + ",";
		}
		// The loop leaves a trailing comma, which this clause follows; ON CONFLICT REPLACE removes
		// an older row with the same topic when a new one is stored.
		sql += " UNIQUE(topic) ON CONFLICT REPLACE";
		sql += ")";
		getWritableDatabase().execSQL(sql);
	}
	
	public int update(JSONArray updateValues) {
		// Returns 1 when the whole batch is written and 0 when an item lacks a key; the
		// transaction then ends without being marked successful, so none of the batch is kept.
		int rtn = 1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			String qStr = "";
			for (String s : columns) {
				qStr += "?,";
			}
			// Drops the last comma, so three columns give "?,?,?".
			qStr = qStr.substring(0, qStr.length() - 1);
			String sql = "Insert or Replace into " + tableName + " (" + StringUtils.join(columns, ",") + ") values(" + qStr + ")";
			SQLiteStatement insert = db.compileStatement(sql);
			for (int i = 0; i < updateValues.length(); i++) {
				JSONObject item = updateValues.getJSONObject(i);
				// Bind positions follow the columns: 1 report_id, 2 event_time, 3 topic.
				insert.bindString(1, item.getString("76"));
				insert.bindString(2, item.getString("78"));
				insert.bindString(3, item.getString("92"));
				insert.execute();
			}
			insert.close();
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			rtn = 0;
		} finally {
			db.endTransaction();
		}
		return rtn;
	}
	
	public TopicRecord insert() {
		TopicRecord rec = new TopicRecord(new Object[] { null, new Date(), null });
		String[] vals = new String[] { null, (String)rec.getValue(RecordProperty.EVENT_TIME), null };
		// The id stored on the record is the row id returned by insert(String[]).
		rec.setValue(RecordProperty.ID, insert(vals));
		return rec;
	}
	
	@Override
	public long insert(String[] values) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], quote(values[i]));
		}
		// Returns the new row id, or -1 if SQLite rejects the row.
		return db.insert(tableName, null, cv);
	}
}
