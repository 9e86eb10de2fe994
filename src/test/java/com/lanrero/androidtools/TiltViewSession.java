package com.lanrero.androidtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.lanrero.androidtools.service.TiltViewRecordService;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.stubs.AndroidHost;
import com.lanrero.stubs.ModbusDevice;
import com.lanrero.stubs.ShadowRfcommSocket;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.R;

import java.util.function.BooleanSupplier;

import net.simonvt.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: a TiltView stand-in at net address 1 with known readings, bonded, and the app's
 * record service served, connected the way a user does it in DeviceListActivity.
 */
public class TiltViewSession {
	public final ModbusDevice device = new ModbusDevice(1);
	public final TiltViewRecordService service;

	public TiltViewSession() {
		device.attach(StartApp.ADDRESS);
		ShadowRfcommSocket.bond(StartApp.ADDRESS, StartApp.NAME);
		service = AndroidHost.serve(TiltViewRecordService.class);
		int[] input = {1234, -2345, 100, -200, 253, 36, 111, 222, 333, 0, 0, ('T' << 8) | 'V', ('0' << 8) | '1', 120, 1, 0};
		for (int i = 0; i < input.length; i++) device.setInput(i, input[i]);
		int[] time = {2026, 12, 17, 8, 30, 15};
		for (int i = 0; i < time.length; i++) device.setHolding(2 + i, time[i]);
		device.setHolding(1, 96);     // 9600 baud
		device.setHolding(8, 60);     // record interval
		device.setHolding(31, 500);   // initial x 0.5
	}

	/** Opens the device list, sets the net address, chooses the device and starts it. */
	public void connect() {
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		ListView devices = (ListView) list.get().findViewById(R.id.paired_devices);
		setNetAddress(devices, 0, 1);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		list.get().findViewById(R.id.btConnectButton).performClick();
		waitFor(() -> list.get().isFinishing());
		list.pause().stop().destroy();
	}

	public static void setNetAddress(ListView devices, int position, int netAddress) {
		devices.getOnItemLongClickListener().onItemLongClick(devices, devices.getChildAt(position), position, position);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.textInput)).setValue(netAddress);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The service's current connector. */
	public Connecter connector() {
		return ReflectionHelpers.getField(service, "connector");
	}

	/** Closes the connection and forgets the chosen device, as the next test expects. */
	public void close() {
		service.onDestroy();
		BTActivity.SELECTED_DEVICE = null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds; fails after 60 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 60000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
