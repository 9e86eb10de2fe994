package com.lanrero.androidtools.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.lanrero.androidtools.TiltViewSession;
import com.lanrero.androidtools.controller.LocationServiceController;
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
	public void loadcellServerConnectsStartsPollsAndStops() {
		ShadowRfcommSocket.bond(StartApp.ADDRESS, "LOADCELL-01");
		List<Integer> messages = new ArrayList<>();
		BTLoadcellServer server = new BTLoadcellServer(RuntimeEnvironment.getApplication(),
				new Handler(Looper.getMainLooper(), m -> messages.add(m.what)));
		server.startPolling(new byte[] { 1 });
		assertFalse(server.isPolling); // no connector yet

		server.connect(new String[] { StartApp.ADDRESS });
		server.start();
		assertEquals(StartApp.ADDRESS,
				((BaseBTService.BaseConnectedThread) server.firstConnector).mmSocket.getRemoteDevice().getAddress());
		server.startPolling(new byte[] { 1 });
		assertTrue(server.isPolling);

		server.stop();
		TiltViewSession.idle();
		assertNull(server.firstConnector);
		assertEquals(List.of(BaseBTService.NO_DEVICE), messages);
		assertEquals(BaseBTService.STATE_NONE, BaseBTService.getDeviceState(0));
	}

	@Test
	public void locationCheckAlertsWhenLocationIsOff() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		assertFalse(new LocationServiceController(activity).checkServiceWithAlert(true));
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.pls_open_location_serv), alert.getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TiltViewSession.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
