/*
 * Bluetooth service operations: set target addresses with connect, start and stop connections, and
 * send or repeatedly poll bytes.
 */
package com.lanrero.androidtools.bluetooth;

import com.lanrero.androidtools.exception.BTException;

public interface IService {
	IBTConnector getConnector(String addr); 
	void write(byte[] buffer) throws BTException;
	public void startPolling(byte[] data);
	void start();
	void stop();
	void connect(String[] macAddrs);
	
}
