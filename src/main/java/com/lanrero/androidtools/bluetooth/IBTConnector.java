/*
 * Thread-like connection handle that can be started, written to and cancelled.
 */
package com.lanrero.androidtools.bluetooth;

public interface IBTConnector extends Runnable {
	void start();

	void setPriority(int piority);

	void write(byte[] data);

	void cancel();

	boolean isAlive();
}
