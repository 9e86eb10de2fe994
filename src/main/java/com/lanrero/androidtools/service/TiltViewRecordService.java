/*
 * A record service for a tilt-view device over Bluetooth. start replaces any connector with a new
 * one from the tilt-view factory and connects it on a background thread. writeToCommand turns each
 * setting, passed as a Date, an Integer, or an int or float array, into the long values the
 * protocol writes for that opcode. Besides the base receiver, it listens for the Bluetooth adapter
 * turning off, which stops the service and disconnects the same way a closed link does.
 */
package com.lanrero.androidtools.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanrero.androidtools.factory.BTAndroidTiltViewIngredientFactory;
import com.lanrero.androidtools.factory.ServiceIngredientFactory;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.system.FormatManager;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class TiltViewRecordService extends RecordService {
	private final BroadcastReceiver bluetoothTurnedOnOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which matches no state, so only STATE_OFF acts.
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					-1);
			if (state == BluetoothAdapter.STATE_OFF) {
				onStopService();
				if (connector != null) connector.disconnect();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered after super.onCreate and unregistered before super.onDestroy, so both
		// receivers are live over the same span.
		registerReceiver(bluetoothTurnedOnOff, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(bluetoothTurnedOnOff);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
		Log.e("TEST", "on start");
	}

	@Override
	protected boolean start(final String address, final int netAddr) {
		// Cancels the previous connector before a new one replaces it in the field.
		if (connector != null) connector.cancel();
		ServiceIngredientFactory factory = new BTAndroidTiltViewIngredientFactory();
		connector = factory.createConnecter(this);
		// The runnable reads the connector field when it runs, so a later start call can change
		// which connector it connects.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isBlank(address) && connector != null) {
					connector.connect(address, netAddr);
					// The connector is also a Thread; it is started only while still NEW, because
					// starting it a second time would throw IllegalThreadStateException.
					if (((Thread) connector).getState() == Thread.State.NEW) {
						((Thread) connector).start();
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
				&& connector.getProtocol() instanceof TiltViewProtocol) {
			Protocol protocol = connector.getProtocol();
			long[] values = null;
			switch (opCode) {
			// Sends month, day, hour, minute and second as SYSTEM_TIME_HMS, then the year as
			// SYSTEM_TIME. Calendar.MONTH is 0-based, hence the +1, so March is sent as 3.
			case RecordProperty.SYSTEM_TIME:
				if (value != null && value instanceof Date) {
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date) value);
					values = new long[] { cal.get(Calendar.MONTH) + 1,
							cal.get(Calendar.DATE),
							cal.get(Calendar.HOUR_OF_DAY),
							cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND) };
					protocol.setWriteCommands(
							RecordProperty.SYSTEM_TIME_HMS, values, true);
					// The calling thread sleeps 1600 ms between the two writes.
					try {
						Thread.sleep(1600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The full year is sent as a single value in its own write.
					values = new long[] { cal.get(Calendar.YEAR) };
					protocol.setWriteCommands(RecordProperty.SYSTEM_TIME, values,
							false);
				}
				break;
			case RecordProperty.BAUD_RATE100:
			case RecordProperty.RECORD_INTERVAL:
			case RecordProperty.BT_WORK_MODE:
			case RecordProperty.BUZZER_ENABLE:
				if (value != null && value instanceof Integer) {
					// The Integer unboxes to an int and widens to one long.
					values = new long[] { (int) value };
					protocol.setWriteCommands(opCode, values, false);
				}
				break;
			case RecordProperty.MODBUS_NET_ADDRESS:
				if (value != null && value instanceof Integer) {
					// only write the address to the device in mode 0, otherwise just keep it locally
					boolean writeToDevice = protocol.getCurrentMode() == Protocol.CONNECT_MODE_POLLING;
					int netAddr = (int) value;
					if (writeToDevice) {
						values = new long[] { netAddr };
						protocol.setWriteCommands(opCode, values, true);
					} else {
						// The address is only stored in the protocol, and nothing is written to
						// the device.
						protocol.setNetAddress(netAddr);
					}
				}
				break;
			case RecordProperty.MODE_DO1:
			case RecordProperty.ADC_FS:
				if (value != null && value instanceof int[]) {
					int[] oValues = (int[]) value;
					// Only the first two ints are sent, so the array needs at least two.
					values = new long[] { oValues[0], oValues[1] };
					protocol.setWriteCommands(opCode, values, true);
				}
				break;
			case RecordProperty.MAX_DO1_X:
			case RecordProperty.MAX_DO2_X:
				if (value != null && value instanceof float[]) {
					float[] alarmValues = (float[]) value;
					String alarmFlagsStr = "";
					// Elements from index 7 on are truncated to ints and joined as a binary
					// string, so each must be 0 or 1 and there must be at least one; flags 1, 0, 1
					// give "101", sent as 5.
					for (int i = 7; i < alarmValues.length; i++) {
						int intValue = (int) alarmValues[i];
						alarmFlagsStr += intValue;
					}
					// The first four values are scaled by 1000 and the next three by 10,
					// truncating toward zero, so 1.2345 becomes 1234 and 2.034 becomes 2034.
					values = new long[] {
							FormatManager.scale(alarmValues[0], 1000),
							FormatManager.scale(alarmValues[1], 1000),
							FormatManager.scale(alarmValues[2], 1000),
							FormatManager.scale(alarmValues[3], 1000),
							FormatManager.scale(alarmValues[4], 10),
							FormatManager.scale(alarmValues[5], 10),
							FormatManager.scale(alarmValues[6], 10),
							Integer.parseInt(alarmFlagsStr, 2)
					};
					protocol.setWriteCommands(opCode, values, true);
				}
				break;
			case RecordProperty.INI_X:
				if (value != null && value instanceof float[]) {
					float[] angleValues = (float[]) value;
					// Angles are scaled by 1000 and truncated, so 0.125 becomes 125 and 2.034 becomes 2034.
					int x = (int) FormatManager.scale(angleValues[0], 1000);
					int y = (int) FormatManager.scale(angleValues[1], 1000);
					values = new long[] { x, y };
					protocol.setWriteCommands(opCode, values, true);
				}
				break;
			case RecordProperty.CALIBRATION_ADC_X:
				if (value != null && value instanceof float[]) {
					float[] angleValues = (float[]) value;
					// These values are truncated toward zero without scaling, so 12.9 is sent as
					// 12.
					int x = (int) angleValues[0];
					int y = (int) angleValues[1];
					int temp = (int) angleValues[2];
					values = new long[] { x, y, temp };
					protocol.setWriteCommands(opCode, values, true);
				}
				break;
			case RecordProperty.LCD_DISP_MODE:
				if (value != null && value instanceof int[]) {
					int[] lcdValues = (int[]) value;
					// The fourth element is multiplied by 256 and the fifth is added, so 3 and 40
					// give 808.
					int lcdBacklightContrast = (lcdValues[3] * 256) + (lcdValues[4]);
					values = new long[] { lcdValues[0], lcdValues[1], lcdValues[2], lcdBacklightContrast };
					protocol.setWriteCommands(opCode, values, true);
				}
				break;
			}
		}
	}

	@Override
	public void onStartService() {
		super.onStartService();
	}

}
