/*
 * On-site record that adds level and intensity keys to the EQRecord keys. The string constructor
 * joins the trimmed time fields and passes fields 6 to 8 positionally to setValues.
 */
package com.lanrero.base.record;

public class OnSiteRecord extends EQRecord{
	
	private static final long serialVersionUID = -6993988926849892825L;

	public OnSiteRecord() {
		super();
		recordValues.put(RecordProperty.LIE_IN_DESCRIPTION, null);
		recordValues.put(RecordProperty.FORECAST_LEVEL, null);
	}
	
	public OnSiteRecord(String[] data){
		this();
		setValues(data);
	}
	
	/**
	 * This does not call this(), so only the EQRecord keys are registered at first, and setValues
	 * adds the rest.
	 */
	public OnSiteRecord(String data){
		String[] dataStr = data.split(",");
		
		// Fields are trimmed but not padded, so an hour of " 7" becomes "7".
		String dateString = dataStr[0].trim() + "/" + dataStr[1].trim() + "/" + dataStr[2].trim() + " "
							+ dataStr[3].trim() + ":" + dataStr[4].trim() + ":" + dataStr[5].trim();
		
		// Fields 8 and 7 are placed in slots 3 and 4, so EEWS_INTENSITY gets field 8 and
		// FORECAST_LEVEL gets field 7.
		String dataToAppend[] = {
				null,
				dateString, // 1.發生時間
				dataStr[6], // 2.平均震度
				dataStr[8], // 3.水平面積
				dataStr[7] // 4.水平時間
		};
		setValues(dataToAppend);
	}
	
	private void setValues(String[] data){
		// Removing "/ " tidies times passed in through the array constructor, which are not
		// trimmed.
		setValue(RecordProperty.EVENT_TIME, data[1].replace("/ ", "/"));
		setValue(RecordProperty.LIE_IN_DESCRIPTION, data[2]);
		setValue(RecordProperty.EEWS_INTENSITY, data[3]);
		setValue(RecordProperty.FORECAST_LEVEL, data[4]);
	}
}
