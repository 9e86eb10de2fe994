/*
 * Battery part of a record, which keeps only the record passed to its constructor.
 */
package com.lanrero.base.record;

public class BatteryRecord extends PartsRecord{

	private boolean alarmBattery;
	private float batteryVolt;

	public BatteryRecord(Record record) {
		super(record);
	}

}
