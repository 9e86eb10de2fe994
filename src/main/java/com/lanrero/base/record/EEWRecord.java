/*
 * Early-warning record that builds on the EQRecord keys and adds ordering, location, depth,
 * countdown and forecast level. The string constructor parses a comma-separated report, estimates
 * arrival time and intensity at the site through EarthquakeCalculator, and packs the results into
 * a positional array for setValues.
 */
package com.lanrero.base.record;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EEWRecord extends EQRecord {
	
	/**
	 * All five extra keys are registered with null values, so they exist in the map before any
	 * value arrives.
	 */
	public EEWRecord() {
		super();
		recordValues.put(RecordProperty.REPORT_ORDERING, null);
		recordValues.put(RecordProperty.LOCATION, null);
		recordValues.put(RecordProperty.EPICENTER_DEPTH, null);
		 
		recordValues.put(RecordProperty.ARRIVAL_COUNTDOWN, null);
		recordValues.put(RecordProperty.FORECAST_LEVEL, null);
	}
	
	public EEWRecord(String[] data){
		this();
		setValues(data);
	}
	
	/**
	 * This does not call this(), so only EQRecord's keys start out registered and setValues adds
	 * the rest. Fields 7 and 8 are the epicenter coordinates, the last two the site coordinates,
	 * 9 the depth and 10 the local magnitude.
	 */
	public EEWRecord(String data){
		String[] dataStr = data.split(",");

		double epicenterLat = Double.parseDouble(dataStr[7]);
		double epicenterLon = Double.parseDouble(dataStr[8]);
		// A site field holding the text "null" falls back to the default coordinates from
		// EQRecord.
		double siteLat = dataStr[dataStr.length - 2].equals("null") ? DEF_LAT : Double.parseDouble(dataStr[dataStr.length - 2]);
		double siteLon = dataStr[dataStr.length - 1].equals("null") ? DEF_LON : Double.parseDouble(dataStr[dataStr.length - 1]);
		double depth = Double.parseDouble(dataStr[9]);
		double localMagnitude = Double.parseDouble(dataStr[10]);
		// results[0] is the travel time in seconds and results[2] is the intensity level.
		double[] results = EarthquakeCalculator.timeAndMwToYourPlace(epicenterLat, epicenterLon, siteLat, siteLon, depth, localMagnitude);
		
	    DecimalFormat intensityFormat = new DecimalFormat("###,###");
	    DecimalFormat dfout2 = new DecimalFormat("###,###.#");
	    String Magnitude_str = String.valueOf(localMagnitude);
	    // The intensity is formatted with no decimals, so a level of 4.0 becomes "4".
	    String intensityStr = intensityFormat.format(results[2]);
		// parse_date reads fields 1 to 6 of the same raw string as the event time.
		long milliseconds = parse_date(data);
		Date d = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateString = sdf.format(d);
		
		long milliseconds2 = System.currentTimeMillis();
	
		double EQD_system = (double)milliseconds;
		double EQD_estimate = results[0]*1000;
		// The seconds left are the event time plus the travel time minus now. For example, a 10 s
		// travel time with 4 s already passed leaves 6, and "###,###.#" then prints "6".
		double secondsLeft = (EQD_system+EQD_estimate-(double)milliseconds2)/1000;
		// A wave that should already have arrived gives a negative value, which is clamped to
		// zero.
		if(secondsLeft<0){
			secondsLeft=0;
		}
	    String secondsLeftStr = dfout2.format(secondsLeft);
		
		// The slots are positional and match the indexes that setValues reads, so slots 0, 4 and 5
		// stay blank.
		String dataToAppend[] = {
				"",
				dataStr[0], // 1.序列號
				dateString, // 2.地震發生時間
				epicenterLat+","+epicenterLon,	// 3.震央經緯度
				"",
				"",
				Magnitude_str, // 6.地震規模
				"" + depth, // 7.震源深度
				siteLat+","+siteLon,  //8.測站經緯度
				secondsLeftStr,//9.scondsleft
				intensityStr	// 10.地震強度
		};
		setValues(dataToAppend);
	}
	
	/**
	 * Reads indexes 1 to 3 and 6 to 10, so the array needs at least 11 entries.
	 */
	private void setValues(String[] data){
		setValue(RecordProperty.REPORT_ORDERING, data[1]);
		setValue(RecordProperty.EVENT_TIME, data[2]);
		setValue(RecordProperty.EPICENTER, data[3]);
		setValue(RecordProperty.RICHTER_SCALE, data[6]);
		setValue(RecordProperty.EPICENTER_DEPTH, data[7]);
		setValue(RecordProperty.LOCATION, data[8]);
		setValue(RecordProperty.ARRIVAL_COUNTDOWN, data[9]);
		setValue(RecordProperty.FORECAST_LEVEL, data[10]);
	}
}
