package com.lanrero.androidtools;

/**
 * Connects and disconnects a device by its address, and tells by its name whether a device is of
 * the kind a source handles.
 */
public interface DeviceSourceManager {
	void connectDevice(String address);

	void disconnectDevice(String address);

	boolean isKindOfDevice(String deviceName);
}
