/*
 * A base Android service that owns one device Connecter and drives it through messages.
 * MSG_DEVICE_CHANGE starts a connection through the subclass's start, MSG_CLOSE_CONN stops and
 * disconnects, MSG_CHANG_MODE sets the protocol mode and MSG_WRITE_DATA passes a write to
 * writeToCommand. A Bluetooth ACL-disconnect broadcast becomes MSG_CLOSE_CONN. Data from
 * receiveData or from an Observer update is sent on as MSG_RECORDS_RECEIVED. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two must stay paired.
 */
package com.lanrero.androidtools.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.lanrero.androidtools.factory.ServiceIngredientFactory;
import com.lanrero.base.connecter.Connecter;

import java.util.Observable;
import java.util.Observer;

public abstract class RecordService extends AbstractService implements Observer {

	public static final String RECORD_DATA_CHANGE = "RECORD_DATA_CHANGE";
	protected Connecter connector;
	protected ServiceIngredientFactory ingredientFactory;
	protected String selectedDeviceName;

	protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED
					.equals(action)) {
				// The message goes straight to onReceiveMessage on the receiver's thread and
				// carries the disconnected device's name as obj.
				Message msg = Message.obtain(null, RecordService.MSG_CLOSE_CONN, ((BluetoothDevice) intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
						.getName());
				onReceiveMessage(msg);
			}
		}

	};
	
	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(mReceiver, filter);
		super.onCreate();
	}

	protected abstract boolean start(String addr, int netAddr);

	public abstract void writeToCommand(int opCode, Object value);

	public static final int MSG_DEVICE_CHANGE = 1;
	public static final int MSG_RECORDS_RECEIVED = 2;
	public static final int MSG_CHANG_MODE = 3;
	public static final int MSG_CLOSE_CONN = 4;
	public static final int MSG_WRITE_DATA = 5;

	public void changeMode(int mode) {
		// Does nothing until a connector with a protocol exists.
		if (connector != null && connector.getProtocol() != null)
			connector.getProtocol().setCurrentMode(mode);
	}

	@Override
	public void onStopService() {
		if (connector != null) {
			connector.cancel();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after the system kills it.
		return Service.START_STICKY;
	}

	@Override
	public void onReceiveMessage(Message msg) {
		switch (msg.what) {
		case MSG_DEVICE_CHANGE:
			// The bundle should hold "name", "address" and "netAddress"; a missing netAddress
			// reads as 0.
			Bundle data = msg.getData();
			selectedDeviceName = data.getString("name");
			String addr = data.getString("address");
			int netAddr = data.getInt("netAddress");
			start(addr, netAddr);
			break;

		case MSG_CLOSE_CONN:
			// onStopService cancels the connector, then disconnect is called on it.
			onStopService();
			if (connector != null) connector.disconnect();
			break;
		case MSG_CHANG_MODE:
			int mode = msg.arg1;
			changeMode(mode);
			break;
		case MSG_WRITE_DATA:
			int opCode = msg.arg1;
			Object obj = msg.obj;
			writeToCommand(opCode, obj);
			break;
		}
	}

	@Override
	public void onStartService() {
	}

	@Override
	public void onDestroy() {
		// Unregister broadcast listeners
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public String getSelectedDeviceName() {
		return selectedDeviceName;
	}

	public void receiveData(Object record) {
		Message msg = Message.obtain(null, MSG_RECORDS_RECEIVED, record);
		send(msg);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Handled the same way as receiveData, so observed changes and pushed records reach
		// clients as one message type.
		Message msg = Message.obtain(null, MSG_RECORDS_RECEIVED, data);
		send(msg);
	}
}
