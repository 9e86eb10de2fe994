/*
 * Keeps two kinds of quake records in one QuakeTable table of the shared database, told apart by
 * the type column: "1" for EEWRecord rows and "2" for other EQRecord rows. insert fills the
 * columns each kind uses and leaves the rest empty, and select reads one kind back as JSON.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrero.base.record.EEWRecord;
import com.lanrero.base.record.EQRecord;
import com.lanrero.base.record.EQReportRecord;
import com.lanrero.base.record.RecordProperty;

import org.json.JSONArray;

public class QuakeTableHandler extends SLBaseDbOpenHelper {
    public QuakeTableHandler(Context context) {
        super(context, "QuakeTable",
                new String[]{"report_id", "report_ordering", "event_time", "epicenter", "lie_in", "lie_in_description",
                        "richter_scale", "epicenter_depth", "location", "arrival_countdown", "forecast_level", "type"}
                , new String[]{"INTEGER PRIMARY KEY AUTOINCREMENT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
                "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"});
    }

    public JSONArray select(int type, int showRecords) {
        // The caller's type is one less than the stored one: select(0, n) reads rows stored with
        // "1" and builds EEWRecord objects, while select(1, n) reads rows stored with "2" and
        // builds EQReportRecord objects.
        String[] args = {"" + (type + 1)};
        SQLiteDatabase db = getReadableDatabase();

        EQRecord rec = null;

        // event_time is a TEXT column, so "desc" sorts by text. At most showRecords rows come
        // back, and with none the result is null.
        Cursor cursor = db.query(tableName, columns, "type = ?", args, null, null, "event_time desc", "" + showRecords);
        int records = cursor.getCount();
        JSONArray arr = null;
        if (records != 0) {
            arr = new JSONArray();
            cursor.moveToFirst();
            for (int i = 1; i <= records; i++) {
                switch (type) {
                    case 0:
                        rec = new EEWRecord(cursorToArray(cursor));
                        break;
                    case 1:
                        rec = new EQReportRecord(cursorToArray(cursor));
                        break;
                }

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

    public long insert(EQRecord rec) {
        String[] vals = null;

        if (rec != null) {
            if (rec instanceof EEWRecord) {
                // Eleven values fill the columns after report_id in order; an EEWRecord leaves
                // lie_in and lie_in_description empty and is typed "1".
                vals = new String[]{(String) rec.getValue(RecordProperty.REPORT_ORDERING),
                        (String) rec.getValue(RecordProperty.EVENT_TIME),
                        (String) rec.getValue(RecordProperty.EPICENTER),
                        "",
                        "",
                        (String) rec.getValue(RecordProperty.RICHTER_SCALE),
                        (String) rec.getValue(RecordProperty.EPICENTER_DEPTH),
                        (String) rec.getValue(RecordProperty.LOCATION),
                        (String) rec.getValue(RecordProperty.ARRIVAL_COUNTDOWN),
                        (String) rec.getValue(RecordProperty.FORECAST_LEVEL),
                        "1"};
            } else {
                // Any other EQRecord fills lie_in and lie_in_description, leaves location,
                // arrival_countdown and forecast_level empty, and is typed "2".
                vals = new String[]{(String) rec.getValue(RecordProperty.REPORT_ORDERING),
                        (String) rec.getValue(RecordProperty.EVENT_TIME),
                        (String) rec.getValue(RecordProperty.EPICENTER),
                        (String) rec.getValue(RecordProperty.LIE_IN),
                        (String) rec.getValue(RecordProperty.LIE_IN_DESCRIPTION),
                        (String) rec.getValue(RecordProperty.RICHTER_SCALE),
                        (String) rec.getValue(RecordProperty.EPICENTER_DEPTH),
                        "",
                        "",
                        "",
                        "2"};
            }
        }
        return insert(vals);
    }
}
