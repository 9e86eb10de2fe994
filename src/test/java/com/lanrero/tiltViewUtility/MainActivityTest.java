package com.lanrero.tiltViewUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import com.lanrero.androidtools.DeviceListActivity;
import com.lanrero.androidtools.LanguageSelectActivity;
import com.lanrero.androidtools.NoticeActivity;
import com.lanrero.stubs.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsSevenEntriesThatOpenTheirScreens() {
		// This must run before setupActivity: it turns Bluetooth on, attaches a ModbusDevice at
		// the bonded address and registers the service binder that the activity binds to.
		StartApp.startDevice();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.mainFuncSele);
		assertEquals(7, list.getCount());
		assertEquals(activity.getString(R.string.real_time), list.getItemAtPosition(0));
		assertEquals(activity.getString(R.string.language), list.getItemAtPosition(6));
		// Entry 3 is started with startActivity, but entry 4 is started for a result, so each is
		// read from a different shadow getter.
		list.performItemClick(null, 3, 3);
		assertEquals(NoticeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 4, 4);
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void bluetoothOffWithNothingConnectedKeepsTheAppRunning() {
		StartApp.startDevice();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		// Idling the main looper delivers the broadcast before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_device), activity.getTitle());
	}

	@Test
	public void optionsMenuOffersDeviceSaveRecordAndLanguage() {
		StartApp.startDevice();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// RoboMenu is an in-memory menu, so onCreateOptionsMenu can be called directly.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		assertNotNull(menu.findItem(R.id.saveRecord));
		// The language item starts its screen for a result.
		activity.onOptionsItemSelected(menu.findItem(R.id.languageSele));
		assertEquals(LanguageSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
