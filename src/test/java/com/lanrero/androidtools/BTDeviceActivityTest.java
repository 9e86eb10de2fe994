/*
 * Runs a subclass of BTDeviceActivity, written as a caller would write it, against the test
 * session. It sets a net address, connects, waits for a record, disconnects, and leaves through
 * the confirm dialog. A second test opens the screen with Bluetooth unsupported.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.androidtools.service.TiltViewRecordService;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.stubs.StartApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BTDeviceActivityTest {
	private final TiltViewSession session = new TiltViewSession();

	/** A caller's device screen: it names its service and keeps what the service sends it. */
	public static class CallerActivity extends BTDeviceActivity {
		/**
		 * A copy-on-write list lets the waitFor conditions scan the results while handleResult
		 * adds to them.
		 */
		final List<Object> results = new CopyOnWriteArrayList<>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The service class is set before super.onCreate, so it is already in place while the
			// base activity is created.
			serviceClass = TiltViewRecordService.class;
			super.onCreate(savedInstanceState);
		}

		@Override
		public void handleResult(Object obj) {
			results.add(obj);
		}
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void callersSubclassConnectsReadsRecordsAndCloses() {
		ActivityController<CallerActivity> controller = Robolectric.buildActivity(CallerActivity.class).setup();
		CallerActivity activity = controller.get();
		TiltViewSession.idle();
		// Stores net address 1 for the device; getDevices then lists exactly that one device,
		// carrying that address.
		activity.setNetAddress(StartApp.ADDRESS, 1);
		List<BtDevice> devices = activity.getDevices();
		assertEquals(1, devices.size());
		assertEquals(1, devices.get(0).getNetAddress());

		activity.connectDevice(StartApp.ADDRESS);
		// Connecting also saves the address as the default one.
		assertEquals(StartApp.ADDRESS, PreferedPropsManager.getDefaultAddress(activity));
		// Waits until a Record[] arrives whose first record reports instrument type TV01, meaning
		// the device's readings reached the activity.
		TiltViewSession.waitFor(() -> activity.results.stream().anyMatch(r -> r instanceof Record[]
				&& "TV01".equals(((TiltViewRecord) ((Record[]) r)[0]).getInstrumentType())));
		// Clears the results so the wait below sees only what the disconnect sends.
		activity.results.clear();
		activity.disconnectDevice(StartApp.ADDRESS);
		// After the disconnect, handleResult receives 0 and the connector's state is 0.
		TiltViewSession.waitFor(() -> activity.results.contains(0));
		assertEquals(0, session.connector().getConnectedState());

		// Back does not leave at once: the activity finishes only after the dialog's positive
		// button is clicked.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TiltViewSession.idle();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void opensWithoutABluetoothAdapter() {
		// With no adapter, the screen still opens and lists no devices.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<CallerActivity> controller = Robolectric.buildActivity(CallerActivity.class).setup();
		assertEquals(0, controller.get().getDevices().size());
		controller.pause().stop().destroy();
	}
}
