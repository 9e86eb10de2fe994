/*
 * Keeps the app's stored list of paired Bluetooth devices and tells the record service which
 * device to use. On creation it reads the saved default address, opens the DAO, asks the user to
 * turn Bluetooth on if there is no adapter or it is off, registers a broadcast receiver, and then
 * syncs bonded devices into the DAO. checkPairedDevices rebuilds the stored rows and reloads
 * btList, marking the entry whose address equals btAddress as chosen. connectDevice saves the new
 * default address and sends MSG_DEVICE_CHANGE to the service. disconnectDevice sends
 * MSG_CLOSE_CONN, and onDestroy does this whenever an address is set.
 */
package com.lanrero.androidtools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.lanrero.androidtools.dao.BtDeviceDAO;
import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.androidtools.system.PreferedPropsManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Activity for Bluetooth devices
 */
public class BTDeviceActivity extends WebBaseActivity implements
		DeviceSourceManager {

	private BluetoothAdapter btAdapter;

	BtDeviceDAO dao;
	private String btAddress = "";
	List<BtDevice> btList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already false while the parent's onCreate runs.
		isShowActionBar = false;
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {

		btAddress = getBtAddress();
		this.dao = new BtDeviceDAO(this);
		// Get the local Bluetooth adapter
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		if (btAdapter == null || !btAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}

		// The receiver is registered before the first sync, and onDestroy unregisters it.
		registBTDiscoveryFinished();
		checkPairedDevices();
	}

	protected void openDeviceSelector() {
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		Bundle b = new Bundle();
		b.putBoolean(DeviceListActivity.INTENT_KEY_IS_START_BT, this.isConnected());
		serverIntent.putExtras(b);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
	}

	public List<BtDevice> getDevices() {
		checkPairedDevices();
		return btList;
	}

	/**
	 * Reloads btList from the DAO, so it shows the stored rows and not the bonded set directly.
	 */
	private void setDevices() {
		btList = this.dao.getAll();
		for (BtDevice btDev : btList) {
			boolean isChoiced = isDefaultDevice(btDev);
			btDev.setChoiced(isChoiced);
		}
	}

	@Override
	protected void onDestroy() {
		if (btAdapter != null) {
			btAdapter.cancelDiscovery();
		}
		if (dao != null) {
			this.dao.close();
		}
		if( this.btAddress != null && !this.btAddress.isEmpty() ){
			disconnectDevice(this.btAddress);
		}
		super.onDestroy();
		this.unregisterReceiver(mReceiver);
	}

	// The BroadcastReceiver that listens for discovered devices
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// A discovery-finished broadcast matches neither branch below and has no effect.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				device.getBondState();
			}
			// When the adapter has been turned on
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_ON) {
					// Empty here; subclasses can override it to react when the adapter turns on.
					onBTOn();
				}
			}
		}
	};

	public void onBTOn() {
	}

	private void registBTDiscoveryFinished() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mReceiver, filter);
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
		// Register for broadcasts on BluetoothAdapter state change
		filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, filter);
	}

	private void checkPairedDevices() {

		// without an adapter there are no bonded devices
		Set<BluetoothDevice> pairedDevices = btAdapter == null ? Collections.<BluetoothDevice>emptySet() : btAdapter.getBondedDevices();
		// The old rows must be read before removeAll, or their net addresses would be lost. For
		// example, a device still bonded that was stored with net address 3 is recreated with 3,
		// and a device that is no longer bonded is dropped.
		List<BtDevice> oldDevs = this.dao.getAll();
		dao.removeAll();
		
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				if (isKindOfDevice(device.getName())) {
					BtDevice btD = new BtDevice(device);
					boolean isChoiced = isDefaultDevice(btD);
					btD.setChoiced(isChoiced);
					// Matching uses BtDevice.equals, and when several entries match the last one
					// wins.
					for( BtDevice dev:oldDevs){
						if(dev.equals(btD)){
							btD.setNetAddress(dev.getNetAddress());
						}
					}
					dao.create(btD.getAddress(),btD.getName(), btD.getNetAddress());
				}
			}
		}

		setDevices();
	}

	@Override
	public boolean isKindOfDevice(String deviceName) {

		// Accepts every name, so every bonded device is stored unless a subclass narrows this.
		return true;
	}

	private boolean isDefaultDevice(BtDevice btD) {

		return btD.getAddress().equals(btAddress);
	}

	/**
	 * Changes every btList entry with a matching address, both in memory and in the DAO. If
	 * nothing matches, nothing changes.
	 */
	protected void setNetAddress(String addr, int netAddr) {

		for (BtDevice btDev : btList) {
			if (btDev.getAddress().equals(addr)) {
				btDev.setNetAddress(netAddr);
				dao.update(btDev);
			}
		}
	}

	@Override
	public void connectDevice(String addr) {
		// Writes every listed device back to the DAO before the default address changes.
		for (BtDevice btDev : btList) {
			dao.update(btDev);
		}

		this.btAddress = addr;
		PreferedPropsManager.setDefaultAddress(this, addr);
		
		// A null or empty address is still saved as the default, but no message is sent.
		if(addr != null && !addr.isEmpty()){
			BtDevice device = findDeviceByAddress(addr);
			
			Message msg = Message.obtain(null, RecordService.MSG_DEVICE_CHANGE);
			Bundle data = new Bundle();
			data.putString("name", device.getName());
			data.putString("address", device.getAddress());
			// The service receives the device's identity in a Bundle under the keys name, address
			// and netAddress.
			data.putInt("netAddress", device.getNetAddress());
			msg.setData(data);
			sendMessage(msg);
		}
	}

	private BtDevice findDeviceByAddress(String addr) {
		for(BtDevice btD:btList){
			if(btD.getAddress().equals(addr)) return btD;
		}
		return null;
	}

	@Override
	public void disconnectDevice(String addr) {
		Message msg = Message.obtain(null, RecordService.MSG_CLOSE_CONN);
		sendMessage(msg);
	}
}
