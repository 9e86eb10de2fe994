/*
 * Power part of a record, holding one voltage value through a plain getter and setter.
 */
package com.lanrero.base.record;

public class PowerRecord extends PartsRecord {

	private float powerVolt;
	
	public PowerRecord(Record record) {
		super(record);
	}
	
	public float getPowerVolt() {
		return powerVolt;
	}

	public void setPowerVolt(float powerVolt) {
		this.powerVolt = powerVolt;
	}
	
}
