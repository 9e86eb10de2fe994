/*
 * Bluetooth part of a record, with plain getters and setters for a baud rate and a work mode, plus
 * tables of allowed values that the setters do not check against.
 */
package com.lanrero.base.record;

public class BluetoothRecord extends PartsRecord {
	
	/**
	 * The eight listed baud rates, from lowest to highest.
	 */
	public static final int[] BAUD_RATE_DATA = { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };
	public static final int[] WORK_MODE_DATA = { 0, 1, 2 };
	
	private int baudRate100;
	private int btWorkMode;

	public BluetoothRecord(Record record) {
		super(record);
	}
	
	public int getBaudRate100() {
		return baudRate100;
	}

	public void setBaudRate100(int baudRate100) {
		this.baudRate100 = baudRate100;
	}
	
	public int getBtWorkMode() {
		return btWorkMode;
	}

	public void setBtWorkMode(int btWorkMode) {
		this.btWorkMode = btWorkMode;
	}
	
}
