package com.lanrero.androidtools.entity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanrero.androidtools.dao.DAOObject;

/**
 * A stored Bluetooth device: its row id, address, name, Modbus net address and whether it is
 * chosen in the device list. Two devices are equal when their addresses are.
 */
public class BtDevice implements DAOObject {
	private long id;
	private String address;
	private String name;
	private int netAddress;
	private boolean choiced;

	public BtDevice() {
	}

	public BtDevice(BluetoothDevice device) {
		this.address = device.getAddress();
		this.name = device.getName();
	}

	/**
	 * True for an address such as "00:11:22:AA:BB:CC".
	 */
	public static boolean isVerifiedAddress(String address) {
		return BluetoothAdapter.checkBluetoothAddress(address);
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public long getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(int netAddress) {
		this.netAddress = netAddress;
	}

	public boolean isChoiced() {
		return choiced;
	}

	public void setChoiced(boolean choiced) {
		this.choiced = choiced;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BtDevice && address != null && address.equals(((BtDevice) o).address);
	}

	@Override
	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}
}
