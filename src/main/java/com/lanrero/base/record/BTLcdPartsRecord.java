/*
 * Builds a parts record on the given record, then builds Bluetooth, LCD, battery, power, Modbus
 * and temperature parts on that same record without keeping them.
 */
package com.lanrero.base.record;

public class BTLcdPartsRecord extends PartsRecord{

	public BTLcdPartsRecord(Record record) {
		super(record);
		new BluetoothRecord(record);
		new LCDRecord(record);
		new BatteryRecord(record);
		new PowerRecord(record);
		new ModbusRecord(record);
		new TemperatureRecord(record);
	}

}
