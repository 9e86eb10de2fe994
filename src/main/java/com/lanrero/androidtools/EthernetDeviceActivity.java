package com.lanrero.androidtools;

/**
 * Accepts every device type; connect and disconnect do nothing.
 */
public class EthernetDeviceActivity extends WebBaseActivity implements DeviceSourceManager {

	@Override
	public void connectDevice(String deviceType) {
		
	}

	@Override
	public void disconnectDevice(String deviceType) {
		
	}

	@Override
	public boolean isKindOfDevice(String deviceType) {
		return true;
	}
}
