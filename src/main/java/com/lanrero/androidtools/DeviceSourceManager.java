package com.lanrero.androidtools;

/**
 * Connect, disconnect and type-match operations keyed by a device type string.
 */
public interface DeviceSourceManager {
	void connectDevice(String deviceType);

	void disconnectDevice(String deviceType);

	boolean isKindOfDevice(String deviceType);
}
