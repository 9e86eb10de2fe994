/*
 * Keeps on-site reports in the OnSiteReport table of the shared database and exchanges them with
 * OnSiteRecord and EQRecord objects. select returns the newest rows as JSON, and insert maps a
 * record's values to the four columns after report_id.
 */
package com.lanrero.androidtools.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrero.base.record.EQRecord;
import com.lanrero.base.record.OnSiteRecord;
import com.lanrero.base.record.RecordProperty;

import org.json.JSONArray;

public class OnSiteReportHandler extends SLBaseDbOpenHelper {

    public OnSiteReportHandler(Context context) {
        super(context, "OnSiteReport",
                new String[]{"report_id", "event_time", "description", "richter_scale", "forecast_level"}
                , new String[]{"INTEGER PRIMARY KEY AUTOINCREMENT", "DATETIME", "TEXT", "REAL", "INTEGER"});
    }

    /**
     * Rows come newest first by report_id, at most showRecords of them; the result is null when
     * the table is empty.
     */
    public JSONArray select(int showRecords) {
        SQLiteDatabase db = getReadableDatabase();

        EQRecord rec;

        Cursor cursor = db.query(tableName, columns, null, null, null, null, "report_id desc", "" + showRecords);
        int records = cursor.getCount();
        JSONArray arr = null;
        if (records != 0) {
            arr = new JSONArray();
            cursor.moveToFirst();
            for (int i = 1; i <= records; i++) {
                rec = new OnSiteRecord(cursorToArray(cursor));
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
            // Values are placed by position: event time, lie-in description into description,
            // intensity into richter_scale and forecast level into forecast_level. Each value must
            // be a String or null for the cast to succeed.
            vals = new String[]{(String) rec.getValue(RecordProperty.EVENT_TIME),
                    (String) rec.getValue(RecordProperty.LIE_IN_DESCRIPTION),
                    (String) rec.getValue(RecordProperty.EEWS_INTENSITY),
                    (String) rec.getValue(RecordProperty.FORECAST_LEVEL)};
        }
        return insert(vals);
    }
}
