/*
 * Base for the earthquake records. It creates the value map with event-time and magnitude keys,
 * supplies default site coordinates, and parses a comma-separated time. Its JSON output lists
 * every key in the map.
 */
package com.lanrero.base.record;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class EQRecord extends Record {
	
	/**
	 * Default site coordinates, used when a report gives "null" for the site.
	 */
	public static final double DEF_LAT = 23.973875; // 預設緯度
	public static final double DEF_LON = 120.982024; // 預設經度

	/**
	 * Fields 1 to 5 are year, month (1-based), day, hour and minute, and field 6 is the seconds as
	 * "ss.fraction". Any field that is not set keeps the current time from Calendar.getInstance in
	 * the default time zone.
	 */
	public static long parse_date(String date_string){
		String[] dataStr = date_string.split(",");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(dataStr[1]));
		calendar.set(Calendar.MONTH, Integer.parseInt(dataStr[2])-1);
		calendar.set(Calendar.DATE, Integer.parseInt(dataStr[3]));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dataStr[4]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(dataStr[5]));
		final String[] secAry = dataStr[6].split("\\.");
		// When the seconds have no dot, both the second and the millisecond stay at their
		// current-time values.
		if (secAry.length == 2) {
			calendar.set(Calendar.SECOND, Integer.parseInt(secAry[0]));
			// The fraction is divided by 1000, so "12.345678" gives second 12 and millisecond 345.
			calendar.set(Calendar.MILLISECOND, Integer.parseInt(secAry[1]) / 1000);
		}
		return calendar.getTime().getTime();
	}
	
	@Override
	public String toRecordString() {
		return null;
	}
	
	public EQRecord(){
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		recordValues.put(RecordProperty.EVENT_TIME, null);
		recordValues.put(RecordProperty.RICHTER_SCALE, null);
	}
	
	public String[] toArray(){
	
		return null;
	}

	
	@Override
	public JSONObject getJSONObject() {
		// jsonMaker is filled only once, from the keys present at the first call, so keys added
		// later are left out of the JSON.
		if(this.jsonMaker == null || this.jsonMaker.length <= 0){
			Set<Integer> items = this.recordValues.keySet();
			int index = 0;
			this.jsonMaker = new int[items.size()];
			for(Integer item: items){
				 this.jsonMaker[index++] = item;
			}
		}
		return super.getJSONObject();
	}
	
}
