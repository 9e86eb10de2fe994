package com.lanrero.base.record;

public class EQReportRecord extends EQRecord{
	
	public EQReportRecord() {
		super();
		recordValues.put(83, null);
		recordValues.put(86, null);
		recordValues.put(87, null);
		 
		recordValues.put(89, null);
		recordValues.put(88, null);
	}
	
	public EQReportRecord(String[] data){
		this();
		setValues(data);
	}
	
	/**
	 * Expects comma fields: 0 serial, 1 to 6 date parts, 7 and 8 coordinates, 9 depth, 10
	 * magnitude, and 11 an address containing "(".
	 */
	public EQReportRecord(String data){
		this();
		String[] dataStr = data.split(",");
		String twIntDateStr = "%02d";
		// Seconds must carry a fraction; without "." secAry[1] throws.
		String[] secAry = dataStr[6].split("\\.");
		// For example, fields 2, 3, 4, 5 and 6.5 become Y/02/03 04:05:06.5.
		String dateString = dataStr[1]+"/"+String.format(twIntDateStr,Integer.parseInt(dataStr[2])) + "/" + String.format(twIntDateStr,Integer.parseInt(dataStr[3])) + " "
							+ String.format(twIntDateStr,Integer.parseInt(dataStr[4])) + ":" + String.format(twIntDateStr,Integer.parseInt(dataStr[5])) + ":" 
							+ String.format(twIntDateStr,Integer.parseInt(secAry[0])) + "." + secAry[1];
		// Splits the address just before "("; with no "(" indexOf is -1 and substring throws.
		int addressSplitIndex = String.valueOf(dataStr[11]).indexOf("(");
		String address1 = String.valueOf(dataStr[11]).substring(0, addressSplitIndex);
		String address2 = String.valueOf(dataStr[11]).substring(addressSplitIndex);
		String dataToAppend[] = {
				"",
				""+dataStr[0], // 1.序列號
				dateString, // 2.地震發生時間
				dataStr[7]+","+dataStr[8],	// 3.震央經緯度
				address1,
				address2,
				""+dataStr[10], // 6.地震規模
				""+dataStr[9] // 7.震源深度
		};
		setValues(dataToAppend);
	}
	
	private void setValues(String[] data){
		setValue(83, data[1]);
		setValue(78, data[2]);
		setValue(90, data[3]);
		setValue(88, data[4]);
		setValue(89, data[5]);
		setValue(82, data[6]);
		setValue(87, data[7]);
	}
}
