/*
 * Earthquake report record that adds ordering, location, depth and two location-text keys to the
 * EQRecord keys. The string constructor rebuilds a padded time string and splits an address field
 * before storing the values positionally.
 */
package com.lanrero.base.record;

public class EQReportRecord extends EQRecord{
	
	public EQReportRecord() {
		super();
		recordValues.put(RecordProperty.REPORT_ORDERING, null);
		recordValues.put(RecordProperty.LOCATION, null);
		recordValues.put(RecordProperty.EPICENTER_DEPTH, null);
		 
		recordValues.put(RecordProperty.LIE_IN_DESCRIPTION, null);
		recordValues.put(RecordProperty.LIE_IN, null);
	}
	
	public EQReportRecord(String[] data){
		this();
		setValues(data);
	}
	
	public EQReportRecord(String data){
		this();
		String[] dataStr = data.split(",");
		// Pads to two digits, so a month of "3" becomes "03".
		String twIntDateStr = "%02d";
		// The seconds field must contain a dot, or secAry[1] throws. For example, "5.25" becomes
		// "05.25".
		String[] secAry = dataStr[6].split("\\.");
		String dateString = dataStr[1]+"/"+String.format(twIntDateStr,Integer.parseInt(dataStr[2])) + "/" + String.format(twIntDateStr,Integer.parseInt(dataStr[3])) + " "
							+ String.format(twIntDateStr,Integer.parseInt(dataStr[4])) + ":" + String.format(twIntDateStr,Integer.parseInt(dataStr[5])) + ":" 
							+ String.format(twIntDateStr,Integer.parseInt(secAry[0])) + "." + secAry[1];
		// The address is split at the first "(": the text before it goes to LIE_IN, and the rest,
		// including "(", goes to LIE_IN_DESCRIPTION. Without a "(" the index is -1 and substring
		// throws.
		int addressSplitIndex = dataStr[11].indexOf("(");
		String address1 = dataStr[11].substring(0, addressSplitIndex);
		String address2 = dataStr[11].substring(addressSplitIndex);
		// The slots are positional to match setValues, which reads indexes 1 to 7.
		String dataToAppend[] = {
				"",
				dataStr[0], // 1.序列號
				dateString, // 2.地震發生時間
				dataStr[7]+","+dataStr[8],	// 3.震央經緯度
				address1,
				address2,
				dataStr[10], // 6.地震規模
				dataStr[9] // 7.震源深度
		};
		setValues(dataToAppend);
	}
	
	private void setValues(String[] data){
		setValue(RecordProperty.REPORT_ORDERING, data[1]);
		setValue(RecordProperty.EVENT_TIME, data[2]);
		setValue(RecordProperty.EPICENTER, data[3]);
		setValue(RecordProperty.LIE_IN, data[4]);
		setValue(RecordProperty.LIE_IN_DESCRIPTION, data[5]);
		setValue(RecordProperty.RICHTER_SCALE, data[6]);
		setValue(RecordProperty.EPICENTER_DEPTH, data[7]);
	}
}
