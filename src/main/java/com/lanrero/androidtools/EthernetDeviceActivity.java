package com.lanrero.androidtools;

/**
 * Accepts every device; connect and disconnect do nothing.
 */
public class EthernetDeviceActivity extends WebBaseActivity implements DeviceSourceManager {

	@Override
	public void connectDevice(String address) {
		
	}

	@Override
	public void disconnectDevice(String address) {
		
	}

	@Override
	public boolean isKindOfDevice(String deviceName) {
		return true;
	}
}
