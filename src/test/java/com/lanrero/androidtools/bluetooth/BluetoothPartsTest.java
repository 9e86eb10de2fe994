/*
 * Covers two Bluetooth helpers. BTLoadcellServer refuses to poll before it has a connector and
 * connects to a bonded ModbusDevice. It then repeats the polling frame until stopped. On stop, it
 * closes the socket, drops firstConnector, posts one NO_DEVICE message and returns device state 0
 * to STATE_NONE. LocationServiceController returns false and shows an alert when location is off,
 * and the alert's positive button opens the location settings for a result.
 */
package com.lanrero.androidtools.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.lanrero.androidtools.TiltViewSession;
import com.lanrero.androidtools.controller.LocationServiceController;
import com.lanrero.base.protocol.ModbusProtocol;
import com.lanrero.stubs.ModbusDevice;
import com.lanrero.stubs.ShadowRfcommSocket;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPartsTest {

	@Test
	public void loadcellServerConnectsPollsAndStops() {
		ModbusDevice device = new ModbusDevice(1);
		device.attach(StartApp.ADDRESS);
		ShadowRfcommSocket.bond(StartApp.ADDRESS, "LOADCELL-01");
		List<Integer> messages = new ArrayList<>();
		BTLoadcellServer server = new BTLoadcellServer(RuntimeEnvironment.getApplication(),
				new Handler(Looper.getMainLooper(), m -> messages.add(m.what)));
		server.startPolling(new byte[] { 1 });
		// connect has not run yet, so the poll request is ignored.
		assertFalse(server.isPolling); // no connector yet

		server.connect(new String[] { StartApp.ADDRESS });
		server.start();
		// Device state is read through a static accessor by slot, slot 0 being the only device
		// here.
		TiltViewSession.waitFor(() -> BaseBTService.getDeviceState(0) == BaseBTService.STATE_CONNECTED);
		// Function 6: register 10 is set to 42, again on every poll.
		server.startPolling(ModbusProtocol.addCRCByte(new byte[] { 1, 6, 0, 10, 0, 42 }));
		assertTrue(server.isPolling);
		TiltViewSession.waitFor(() -> device.getHolding(10) == 42);
		// Clearing the register and waiting for 42 to return shows the frame is sent on later
		// polls, not just once.
		device.setHolding(10, 0);
		TiltViewSession.waitFor(() -> device.getHolding(10) == 42);

		// The socket is taken before stop because stop sets firstConnector to null.
		BluetoothSocket socket = ((BaseBTService.BaseConnectedThread) server.firstConnector).mmSocket;
		server.stop();
		TiltViewSession.idle();
		assertFalse(socket.isConnected());
		assertNull(server.firstConnector);
		// NO_DEVICE is the only message seen over the whole run, so connecting and polling post
		// nothing to this handler.
		assertEquals(List.of(BaseBTService.NO_DEVICE), messages);
		assertEquals(BaseBTService.STATE_NONE, BaseBTService.getDeviceState(0));
	}

	@Test
	public void locationCheckAlertsWhenLocationIsOff() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Location is switched off through the shadow so the controller takes its alert path.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		// With location off the check returns false and leaves an alert dialog showing.
		assertFalse(new LocationServiceController(activity).checkServiceWithAlert(true));
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.pls_open_location_serv), alert.getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's work run before the started activity is read.
		TiltViewSession.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
