/*
 * A record service for a VW hub device over Bluetooth. start swaps in a new connector from the hub
 * factory and connects it on a background thread. writeToCommand reads one JSONObject per command,
 * takes fields by numeric string keys and passes them to the protocol as longs. A missing key
 * prints the exception and skips that command's write, because it is thrown before
 * setWriteCommands.
 */
package com.lanrero.androidtools.service;

import android.content.Intent;
import android.util.Log;

import com.lanrero.androidtools.factory.BTAndroidVWHubIngredientFactory;
import com.lanrero.androidtools.factory.ServiceIngredientFactory;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.protocol.VWHubProtocol;
import com.lanrero.base.record.RecordProperty;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VWHubRecordService extends RecordService {
	protected ServiceIngredientFactory ingredientFactory;
	protected String selectedDeviceName;

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
		Log.e("TEST", "on start");
	}

	@Override
	protected boolean start(final String address, final int netAddr) {
		// Cancels the previous connector before a new one replaces it in the field.
		if (connector != null) connector.cancel();
		ServiceIngredientFactory factory = new BTAndroidVWHubIngredientFactory();
		connector = factory.createConnecter(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isBlank(address) && connector != null) {
					connector.connect(address, netAddr);
					Thread connectorThread = (Thread) connector;
					// Starts the connector thread only while it is NEW and not alive, because
					// starting it a second time would throw.
					if (connectorThread.getState() == Thread.State.NEW
							&& !connectorThread.isAlive()) {
						connectorThread.start();
					}
				}
			}
		};
		new Thread(runnable).start();
		// Always returns false, because the connect happens later on the background thread.
		return false;
	}

	@Override
	public void writeToCommand(int opCode, Object value) {
		if (connector != null && connector.getProtocol() != null
				&& connector.getProtocol() instanceof VWHubProtocol) {
			Protocol protocol = connector.getProtocol();
			long[] values = null;
			JSONObject jsonObj = null;
			if (value != null
					&& (value instanceof JSONObject)) {
				jsonObj = (JSONObject) value;
				switch (opCode) {
				// Key "77" chooses between writing the address to the hub and only storing it in
				// the protocol.
				case RecordProperty.MODBUS_NET_ADDRESS: {
					try {
						boolean writeToDevice = jsonObj
								.getBoolean("77");
						int netAddr = jsonObj.getInt("15");
						if (writeToDevice) {
							values = new long[] { netAddr };
							protocol.setWriteCommands(opCode, values, true);
						} else {
							protocol.setNetAddress(netAddr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;
				case RecordProperty.IS_SCANNING_START:
					try {
						values = new long[] { jsonObj
								.getInt("67") };
						protocol.setWriteCommands(opCode, values, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case RecordProperty.VOLT_AMPLITUDE: {
					try {
						// the first value is sent in tenths
						int voltAmp = (int) (jsonObj
								.getDouble("66") * 10);
						// Ten values in fixed order; the "16" value is divided by 100 with integer
						// division, so 1250 is sent as 12, and 1.25 under "66" becomes 12.
						values = new long[] { voltAmp,
								jsonObj.getInt("67"),
								jsonObj.getInt("68"),
								jsonObj.getInt("69"),
								jsonObj.getInt("15"),
								jsonObj.getInt("16") / 100,
								jsonObj.getInt("44"),
								jsonObj.getInt("47"),
								jsonObj.getInt("46"),
								jsonObj.getInt("45") };
						protocol.setWriteCommands(opCode, values, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;
				case RecordProperty.CHANNEL: {
					try {
						// sent in tenths, as the hub reports it
						int snrValue = (int) (jsonObj
								.getDouble("62") * 10);
						// Eight values in this fixed order, with the scaled snrValue seventh.
						values = new long[] { jsonObj.getInt("71"),
								jsonObj.getInt("57"),
								jsonObj.getInt("61"),
								jsonObj.getInt("60"),
								jsonObj.getInt("12"),
								jsonObj.getInt("63"),
								snrValue,
								jsonObj.getInt("58") };
						protocol.setWriteCommands(opCode, values, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;
				// Other opcodes, like values that are not a JSONObject, write nothing.
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onStartService() {
		super.onStartService();
	}

}
