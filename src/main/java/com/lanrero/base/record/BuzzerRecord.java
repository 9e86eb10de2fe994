package com.lanrero.base.record;

public class BuzzerRecord extends PartsRecord {
	
	/** Buzzer enabled <br> on: true <br> off: false <br> */
	private boolean buzzerEnable;
	
	public BuzzerRecord(Record record) {
		super(record);
		// Adds key 48 with a null value to record, so record's value map must already exist or
		// this throws.
		record.setValue(RecordProperty.BUZZER_ENABLE, null);
	}
	
	public boolean isBuzzerEnable() {
		return buzzerEnable;
	}

	public void setBuzzerEnable(boolean buzzerEnable) {
		this.buzzerEnable = buzzerEnable;
	}
}
