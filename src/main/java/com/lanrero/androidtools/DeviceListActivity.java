/*
 * Lists the stored and bonded TiltView Bluetooth devices, lets the user choose one and set its
 * network address, and connects or disconnects it through the record service. init loads devices
 * from the DAO and marks the one matching the stored default address as chosen. It asks for
 * Bluetooth to be enabled if it is off, appends bonded devices and wires up the list and button.
 * The button checks for exactly one chosen device with a net address, saves the list and defaults,
 * and sends a device-change or close message. handleResult then sets the title and button label,
 * and on a final result either finishes or reloads the page. SELECTED_DEVICE_NUMBER, btAddress and
 * the button's label together hold the choice and connection state.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrero.androidtools.bluetooth.BtDeviceAdapter;
import com.lanrero.androidtools.dao.BtDeviceDAO;
import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.base.entity.DeviceSelector;
import com.lanrero.base.entity.ProductType;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the paired devices and lets the user select one to connect to or
 * disconnect from.
 */
public class DeviceListActivity extends BTActivity implements DeviceSelector<BtDevice> {
	/**
	 * Static count of chosen devices, shared by all instances. setDevices counts it anew from 0, as
	 * a restarted page is created before the old one is destroyed.
	 */
	public static int SELECTED_DEVICE_NUMBER = 0;
	public static final String INTENT_NAME_DEVICE_SELECT = "DEVICE_SELECT";
	public static final String INTENT_KEY_IS_START_BT = "IS_START_BT";

	private BluetoothAdapter btAdapter;

	private TextView deviceNameView;

	private Button btConnectButton;
	/**
	 * Array adapter for the paired devices ListView
	 */
	private BtDeviceAdapter mPairedDevicesArrayAdapter;

	/**
	 * The on-click listener for all devices in the ListViews
	 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {

			// handleResult labels the button "close" only while SELECTED_DEVICE is set, so choices
			// cannot change while a device is connected.
			if (btConnectButton.getText().toString().equals(getString(R.string.close))) {
				Toast.makeText(v.getContext(), getString(R.string.close_connected_device_first), Toast.LENGTH_SHORT).show();
				return;
			}
			BtDevice bt = (BtDevice) av.getItemAtPosition(position);
			// The toggle happens first and is undone if another device is already chosen. With the
			// count at 1, tapping an unchosen device sets and then clears it and shows a toast.
			// Tapping the chosen one clears it and drops the count from 1 to 0.
			bt.setChoiced(!bt.isChoiced());
			if (bt.isChoiced()) {
				if (SELECTED_DEVICE_NUMBER >= 1) {
					bt.setChoiced(false);
					Toast.makeText(v.getContext(), getString(R.string.only_one_device_you_can_select), Toast.LENGTH_SHORT).show();
				} else {
					// Unchoosing a device leaves btAddress unchanged. The button relies on the
					// chosen list, not on this field, to detect no choice.
					btAddress = bt.getAddress();
					SELECTED_DEVICE_NUMBER++;
				}
			} else {
				if (SELECTED_DEVICE_NUMBER > 0)
					SELECTED_DEVICE_NUMBER--;
			}
			BtDeviceAdapter tmp = (BtDeviceAdapter) av.getAdapter();
			tmp.notifyDataSetChanged();
		}
	};
	ProgressDialog progressDialog;
	private TextView pairedDevText;

	private ListView pairedListView;

	BtDeviceDAO dao;

	List<BtDevice> btList;
	private String btAddress = "";

	@Override
	public String getBtAddress() {
		// Reads the stored default address, not the btAddress field.
		return PreferedPropsManager.getDefaultAddress(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isShowActionBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		init();

	}

	private void init() {
		final DeviceListActivity activity = this;
		// Must come before setDevices, which compares each device's address with btAddress to
		// decide which one starts chosen.
		btAddress = getBtAddress();
		dao = new BtDeviceDAO(this);
		setDevices();
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		// A missing adapter also triggers the enable request. registBTDiscoveryFinished copes with
		// a null adapter by using an empty set of bonded devices.
		if (btAdapter == null || !btAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// REQUEST_ENABLE_BT is handled in onActivityResult; refusing to enable Bluetooth
			// finishes this activity.
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
		mPairedDevicesArrayAdapter = new BtDeviceAdapter(this, R.layout.device_name, btList);

		pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedDevText = (TextView) findViewById(R.id.title_paired_devices);
		pairedListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		pairedListView.setAdapter(mPairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		pairedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LayoutInflater li = LayoutInflater.from(activity);
				View promptsView = li.inflate(R.layout.prompts, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

				// set prompts.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);

				final NumberPicker userInput = (NumberPicker) promptsView.findViewById(R.id.textInput);

				// The picker is limited to 1–255 and starts at the device's current net address.
				final BtDevice dev = btList.get(position);
				final int netValue = dev.getNetAddress();

				userInput.setMaxValue(255);
				userInput.setMinValue(1);
				userInput.setFocusable(true);
				userInput.setFocusableInTouchMode(true);

				userInput.setValue(netValue);
				alertDialogBuilder.setCancelable(false).setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int id) {
						int netAddr = userInput.getValue();
						// Updates and stores the address, then asks the service to write it to the
						// device. The progress dialog stays up for a fixed 5000 ms whatever the
						// device replies.
						setNetAddress(dev.getAddress(), netAddr);
						mPairedDevicesArrayAdapter.notifyDataSetChanged();
						final ProgressDialog progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.data_writing) + "，"
								+ activity.getString(R.string.please_wait) + "...");
						final Timer timer = new Timer();
						// The Timer runs its task on its own background thread, which is where
						// both dialogs are closed.
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								progressDialog.dismiss();
								dialog.cancel();
								// its only task is done, so its thread ends
								timer.cancel();
							}

						}, 5000);
					}
				}).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
				// consumed, so the press does not also choose or unchoose the device
				return true;
			}
		});

		// The default result if the page is left without connecting.
		setResult(Activity.RESULT_CANCELED);

		btConnectButton = (Button) findViewById(R.id.btConnectButton);
		// This label is compared at click time to choose between connecting and closing. It also
		// locks the list when it reads "close".
		btConnectButton.setText(getString(R.string.start));

		registBTDiscoveryFinished();
		btConnectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<BtDevice> allSelectedItems = getAllSelectedItems();
				// only one device may be connected at a time
				int btCount = 1;

				// Returns the first chosen device in btList, or null when none is chosen. The size
				// checks below return before a null device is read.
				BtDevice device = getSelectedDevice();
				if (allSelectedItems.size() > btCount) {
					Toast.makeText(v.getContext(), getString(R.string.only) + btCount + getString(R.string.devices_can_select), Toast.LENGTH_LONG).show();
					return;
				}

				if (allSelectedItems.size() == 0) {

					Toast.makeText(DeviceListActivity.this, getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
					return;
				}
				if (device.getNetAddress() <= 0) {
					Toast.makeText(DeviceListActivity.this, getString(R.string.device_netaddress_not_set), Toast.LENGTH_SHORT).show();
					return;
				}

				// handleResult enables the button again once the service reports back.
				btConnectButton.setEnabled(false);

				if (StringUtils.isBlank(btAddress))
					return;

				String startStr = getString(R.string.start);
				String btnText = btConnectButton.getText().toString();
				String progressString = "";
				if (btnText.equals(startStr)) {
					progressString = getString(R.string.connecting);
				} else {
					progressString = getString(R.string.closeing);
				}
				progressDialog = ProgressDialog.show(DeviceListActivity.this, "", progressString + ". " + getString(R.string.please_wait) + "...", true,
						true, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface pd) {

								// Cancelling the progress dialog is reported as STATE_TIMEOUT, the same
								// code that makes handleResult dismiss the dialog.
								handleResult(Connecter.STATE_TIMEOUT);
							}

						});

				// Sets bt address on both location
				for (BtDevice btDev : btList) {
					// Writes each listed device back through the DAO, not only the chosen one.
					dao.update(btDev);
				}
				// Stored so that getBtAddress returns it the next time this page opens.
				PreferedPropsManager.setDefaultAddress(DeviceListActivity.this, btAddress);
				if (device != null) {
					PreferedPropsManager.setDefaultNetAddress(DeviceListActivity.this, device.getNetAddress());
					PreferedPropsManager.setDefaultBtName(DeviceListActivity.this, device.getName());
				}
				if (device != null) {
					if (btnText.equals(startStr)) {
						// send msg to service
						Message msg = Message.obtain(null, RecordService.MSG_DEVICE_CHANGE);
						Bundle data = new Bundle();
						data.putString("name", device.getName());
						data.putString("address", device.getAddress());
						data.putInt("netAddress", device.getNetAddress());
						msg.setData(data);
						sendMessage(msg);
						SELECTED_DEVICE = device;

					} else {
						// Stops the local service first, then asks the record service to close the
						// connection.
						service.stop();
						Message msg = Message.obtain(null, RecordService.MSG_CLOSE_CONN);
						sendMessage(msg);
						SELECTED_DEVICE = null;
					}

				}

			}
		});

	}

	/**
	 * Reloads the list from the DAO and marks as chosen every device whose address equals
	 * btAddress. The count is rebuilt from 0 to match.
	 */
	private void setDevices() {
		btList = dao.getAll();
		SELECTED_DEVICE_NUMBER = 0;
		for (BtDevice device : btList) {
			boolean defaultDevice = isDefaultDevice(device);
			device.setChoiced(defaultDevice);
			if (device.isChoiced()) {
				SELECTED_DEVICE_NUMBER++;
			}
		}
	}

	/**
	 * Both discovery actions go to mReceiver, which unregisters itself on its first broadcast.
	 */
	private void registBTDiscoveryFinished() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.registerReceiver(mReceiver, filter);
		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);

		// Get a set of currently paired devices; without an adapter there are none
		Set<BluetoothDevice> pairedDevices = btAdapter == null ? Collections.<BluetoothDevice>emptySet() : btAdapter.getBondedDevices();

		// Add each paired TiltView device that is not in the list yet
		if (pairedDevices.size() > 0) {
			pairedDevText.setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Only bonded devices whose name contains the TILTVIEW product type are listed (a
				// device whose name is unknown is not); new ones are stored in the DAO and appended.
				if (StringUtils.contains(device.getName(), ProductType.TILTVIEW.toString())) {
					BtDevice btD = new BtDevice(device);
					// A newly added bonded device starts chosen if it has the default address.
					btD.setChoiced(isDefaultDevice(btD));
					if (!isInBTList(btD)) {
						// The new row's id comes from the record the DAO creates for this address
						// and name.
						btD.setId(dao.create(btD.getAddress(), btD.getName()).getId());
						btList.add(btD);
					}

				}
			}
		}
	}

	/**
	 * Membership uses BtDevice.equals, so a bonded device already stored is not added twice,
	 * including when onActivityResult calls registBTDiscoveryFinished again.
	 */
	private boolean isInBTList(BtDevice device) {
		for (BtDevice bt : btList) {
			if (bt.equals(device))
				return true;
		}
		return false;
	}

	@Override
	public List<BtDevice> getAllSelectedItems() {
		List<BtDevice> rtn = new ArrayList<BtDevice>();
		rtn.addAll(getSelectedItemsByAdapter(mPairedDevicesArrayAdapter));

		return rtn;
	}

	/**
	 * Collects the adapter's items whose choiced flag is set, in adapter order.
	 */
	private List<BtDevice> getSelectedItemsByAdapter(BtDeviceAdapter adapter) {
		int count = adapter.getCount();
		List<BtDevice> rtn = new ArrayList<BtDevice>();
		for (int i = 0; i < count; i++) {
			BtDevice btD = adapter.getItem(i);
			if (btD.isChoiced())
				rtn.add(btD);
		}
		return rtn;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		try {
			this.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// a broadcast already unregistered it
		}

		if (btAdapter != null) {
			// Only runs when a Bluetooth adapter exists; the DAO is closed after it either way.
			btAdapter.cancelDiscovery();
		}
		dao.close();

	}

	/**
	 * Exact string match. btAddress starts as the empty string, so no device is chosen before init
	 * assigns it.
	 */
	private boolean isDefaultDevice(BtDevice btD) {
		return btD.getAddress().equals(btAddress);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// Once Bluetooth is on, the bonded devices are read and appended again. Any other
			// result closes the page.
			if (resultCode == Activity.RESULT_OK) {
				registBTDiscoveryFinished();
			} else {

				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public BtDevice getSelectedDevice() {
		for (BtDevice device : btList) {
			if (device.isChoiced()) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Listens for Bluetooth discovery broadcasts and unregisters itself on the
	 * first one received.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				boolean bonded = (device.getBondState() == BluetoothDevice.BOND_BONDED);
			}
		}
	};

	@Override
	public void handleResult(Object obj) {
		// The superclass handles the result first. Then the button is re-enabled and the title and
		// label are set from SELECTED_DEVICE. This runs for every result, including ones that
		// leave the progress dialog showing.
		super.handleResult(obj);
		btConnectButton.setEnabled(true);

		String no_device = getString(R.string.no_device);

		String deviceName = "";
		if (SELECTED_DEVICE != null) {
			deviceName = SELECTED_DEVICE.getName();
		} else {
			deviceName = no_device;
		}
		String btnLabelName = "";
		setTitle(deviceName);
		if (SELECTED_DEVICE != null) {
			btnLabelName = getString(R.string.close);
		} else {
			btnLabelName = getString(R.string.start);
		}
		btConnectButton.setText(btnLabelName);

		if (progressDialog != null) {
			// The dialog is closed only on a Record[] result or STATE_TIMEOUT; other results leave
			// it showing.
			if (obj instanceof Record[] || (obj instanceof Integer && ((Integer) obj).intValue() == Connecter.STATE_TIMEOUT)) {
				progressDialog.dismiss();
				progressDialog = null;

				if (SELECTED_DEVICE != null) {
					// connected: close this page
					finish();
				} else {
					// disconnected: reload this page without animation
					Intent intent = getIntent();
					// The page finishes before starting again, and overridePendingTransition(0, 0)
					// drops both transition animations. The new instance rebuilds its list and
					// count from the DAO.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		}
	}

	@Override
	protected void handleTimeout() {
		super.handleTimeout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means this page shows no options menu.
		return false;
	}

	/**
	 * Every listed device with this address gets the new net address and is stored. The write
	 * message is sent even if no device matches.
	 */
	protected void setNetAddress(String addr, int netAddr) {
		for (BtDevice btDev : btList) {
			if (btDev.getAddress().equals(addr)) {
				btDev.setNetAddress(netAddr);
				dao.update(btDev);
			}
		}
		// MSG_WRITE_DATA sends the new net address in obj, with arg1 set to MODBUS_NET_ADDRESS.
		Message msg = new Message();
		msg.what = RecordService.MSG_WRITE_DATA;
		// netAddr is boxed to an Integer here.
		msg.obj = netAddr;
		msg.arg1 = RecordProperty.MODBUS_NET_ADDRESS;
		sendMessage(msg);
	}

}
