/*
 * Modbus part of a record that holds a network address, with a default of 1 declared as a
 * constant.
 */
package com.lanrero.base.record;

public class ModbusRecord extends PartsRecord {
	
	public static final int DEF_NET_ADDRESS = 1;
	
	private int netAddress;

	public ModbusRecord(Record record) {
		super(record);
	}

	public int getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(int netAddress) {
		this.netAddress = netAddress;
	}

}
