/*
 * Keeps messages in the MsgTable table of the shared database, with an auto-assigned id, event
 * time, message text and topic. select returns the newest rows as JSON through MsgRecord, and
 * insert formats a Record into the three value columns for the base insert.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrero.base.record.MsgRecord;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class MessageHelper extends SLBaseDbOpenHelper {
    public MessageHelper(Context context) {
        super(context, "MsgTable",
                new String[]{"id", "event_time", "msg", "topic"}
                , new String[]{"INTEGER PRIMARY KEY AUTOINCREMENT", "DATETIME", "TEXT", "TEXT"});
    }

    /**
     * Rows come newest first by id, at most showRecords of them; with no rows, the result is null
     * rather than an empty array.
     */
    public JSONArray select(int showRecords) {
        SQLiteDatabase db = getReadableDatabase();

        MsgRecord rec;

        Cursor cursor = db.query(tableName, columns, null, null, null, null, "id desc", "" + showRecords);
        int records = cursor.getCount();
        JSONArray arr = null;
        if (records != 0) {
            arr = new JSONArray();
            cursor.moveToFirst();
            for (int i = 1; i <= records; i++) {
                // cursorToArray gives the row's values in column order: id, event_time, msg,
                // topic.
                rec = new MsgRecord(cursorToArray(cursor));
                arr.put(rec.getJSONObject());
                cursor.moveToNext();
                if (i >= showRecords) {
                    break;
                }
            }
        }
        cursor.close();
        return arr;
    }

    public long insert(Record rec) {
        String[] vals = null;

        if (rec != null) {
            // Uses the default locale and time zone. The value at EVENT_TIME must be something
            // SimpleDateFormat can format, such as a Date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formateTime = sdf.format(rec.getValue(RecordProperty.EVENT_TIME));
            // The order must match the columns after id: event_time, msg, topic.
            vals = new String[]{formateTime,
                    (String) rec.getValue(RecordProperty.MESSAGE),
                    (String) rec.getValue(RecordProperty.TOPIC)};
        }
        return insert(vals);
    }
}
