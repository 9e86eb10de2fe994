/*
 * Drives DeviceListActivity and MainActivity against the test session. A device stored by connect
 * is read on the main screen, and the list's button then closes the connection. Start refuses no
 * choice, a second choice, and an unset net address. Unnamed bonded devices are left out, the
 * screen opens without an adapter, and a long press opens the net address dialog without choosing
 * the row.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanrero.androidtools.dao.BtDeviceDAO;
import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.MainActivity;
import com.lanrero.tiltViewUtility.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private final TiltViewSession session = new TiltViewSession();

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void startConnectsToTheChosenDeviceAndCloseDisconnects() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen is paused while the session connects, then resumed to pick the
		// connection up.
		main.pause();
		session.connect();
		// The connect stored the device with its name and net address 1.
		List<BtDevice> stored = new BtDeviceDAO(RuntimeEnvironment.getApplication()).getAll();
		assertEquals(StartApp.NAME, stored.get(0).getName());
		assertEquals(1, stored.get(0).getNetAddress());

		// Resuming shows the device's name as the title, then a TV01 record.
		main.resume();
		TiltViewSession.waitFor(() -> main.get().getTitle().equals(StartApp.NAME));
		TiltViewSession.waitFor(() -> main.get().currentRecord != null
				&& "TV01".equals(main.get().currentRecord.getInstrumentType()));
		TiltViewRecord record = main.get().currentRecord;
		// These values come from the session's device: absX 1.234, temperature 25.3 and
		// getBaudRate100 9600, each compared within 1e-6.
		assertEquals(1.234f, record.getAbsX(), 1e-6);
		assertEquals(25.3f, record.getTemperature(), 1e-6);
		assertEquals(9600, record.getBaudRate100());

		// the list now offers Close, which ends the connection
		main.pause();
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		Button button = (Button) list.get().findViewById(R.id.btConnectButton);
		// Handing the list a record switches its button to Close. Clicking it ends the connection
		// (state 0) and clears SELECTED_DEVICE.
		list.get().handleResult(new Record[] { record });
		assertEquals(list.get().getString(R.string.close), button.getText().toString());
		button.performClick();
		TiltViewSession.waitFor(() -> session.connector().getConnectedState() == 0);
		assertEquals(null, BTActivity.SELECTED_DEVICE);
		list.pause().stop().destroy();
	}

	@Test
	public void startRefusesNoChoiceASecondChoiceAndAnUnsetNetAddress() {
		// A second device is attached and bonded under a name, so the list shows two rows.
		session.device.attach("00:11:22:33:44:66");
		com.lanrero.stubs.ShadowRfcommSocket.bond("00:11:22:33:44:66", "TILTVIEW-02");
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		ListView devices = (ListView) activity.findViewById(R.id.paired_devices);
		Button start = (Button) activity.findViewById(R.id.btConnectButton);
		assertEquals(2, devices.getCount());

		// Start with nothing chosen only shows the no-device toast.
		start.performClick();
		assertEquals(activity.getString(R.string.no_device_selected), ShadowToast.getTextOfLatestToast());

		// Choosing a second row while one is chosen is refused with a toast.
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		devices.performItemClick(devices.getChildAt(1), 1, 1);
		assertEquals(activity.getString(R.string.only_one_device_you_can_select), ShadowToast.getTextOfLatestToast());

		// Start then refuses because the chosen device has no net address set, and the button
		// stays enabled.
		start.performClick();
		assertEquals(activity.getString(R.string.device_netaddress_not_set), ShadowToast.getTextOfLatestToast());
		assertTrue(start.isEnabled());
	}

	@Test
	public void listsNamedTiltViewsOnlyAndClosesAfterADiscoveryBroadcast() {
		// A bonded device with a null name is not listed, so only the session's device shows.
		com.lanrero.stubs.ShadowRfcommSocket.bond("00:11:22:33:44:77", null);
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		assertEquals(1, ((ListView) list.get().findViewById(R.id.paired_devices)).getCount());
		// Idling after the discovery-finished broadcast lets the screen handle it before being
		// destroyed.
		list.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		TiltViewSession.idle();
		list.pause().stop().destroy();
	}

	@Test
	public void opensWithoutABluetoothAdapter() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		assertEquals(0, ((ListView) list.get().findViewById(R.id.paired_devices)).getCount());
		list.pause().stop().destroy();
	}

	@Test
	public void longPressAsksTheNetAddressWithoutChoosingTheDevice() {
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		ListView devices = (ListView) activity.findViewById(R.id.paired_devices);
		View row = devices.getChildAt(0);
		// Touches the middle of the first row. The main looper's clock is advanced one second
		// between down and up, so the long press fires before the touch ends.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		devices.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		devices.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		TiltViewSession.idle();
		// The long press opens the net address dialog and leaves the row unchosen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(((BtDevice) devices.getItemAtPosition(0)).isChoiced());
	}
}
