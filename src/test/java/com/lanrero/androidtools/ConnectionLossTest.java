/*
 * Checks how the Bluetooth connector ends or retries a connection. A silent device times out with
 * a toast. An ACL disconnect, or Bluetooth turning off, brings the state to 0. A lost link is
 * reconnected until the device is gone, and with Bluetooth off the connector thread ends. Private
 * static limits of BTAndroidConnecter are changed by reflection to make waits and retries short,
 * and these fields are put back after use.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.lanrero.androidtools.connecter.BTAndroidConnecter;
import com.lanrero.stubs.ModbusDevice;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.MainActivity;
import com.lanrero.tiltViewUtility.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLossTest {
	private final TiltViewSession session = new TiltViewSession();

	@Before
	public void setUp() {
		// Every test starts with the session already connected.
		session.connect();
	}

	@After
	public void tearDown() {
		session.close();
		// MAX_RECONN_COUNT is a static field, so it is restored to 5 after every test, whether or
		// not the test changed it.
		ReflectionHelpers.setStaticField(BTAndroidConnecter.class, "MAX_RECONN_COUNT", 5);
	}

	@Test
	public void silentDeviceTimesOutWithToastAndNoDeviceTitle() {
		// the connector gives up after 7 silences of over MAX_WAITING seconds; 0 makes each one
		// about a second instead of six
		ReflectionHelpers.setStaticField(BTAndroidConnecter.class, "MAX_WAITING", 0);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The title turning to the device's name shows the main screen is connected; only then is
		// the device silenced.
		TiltViewSession.waitFor(() -> main.get().getTitle().equals(StartApp.NAME));
		session.device.stopAnswering();
		// State 4 is reached once the silences run out; the toast and the title are checked only
		// after the main looper has run.
		TiltViewSession.waitFor(() -> session.connector().getConnectedState() == 4);
		TiltViewSession.idle();
		assertEquals(main.get().getString(R.string.connect_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals(main.get().getString(R.string.no_device), main.get().getTitle());
		main.pause().stop().destroy();
		// Puts the wait back to 5 so later tests get the normal timing.
		ReflectionHelpers.setStaticField(BTAndroidConnecter.class, "MAX_WAITING", 5);
	}

	@Test
	public void aclDisconnectClosesTheConnector() {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StartApp.ADDRESS);
		// An ACL disconnect broadcast naming the connected device brings the connector to state 0.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		TiltViewSession.waitFor(() -> session.connector().getConnectedState() == 0);
	}

	@Test
	public void bluetoothOffClosesTheConnector() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		TiltViewSession.waitFor(() -> session.connector().getConnectedState() == 0);
	}

	@Test
	public void droppedLinkReconnectsEachTimeAndGivesUpWithState4() {
		// one retry per drop
		ReflectionHelpers.setStaticField(BTAndroidConnecter.class, "MAX_RECONN_COUNT", 0);
		BTAndroidConnecter connector = (BTAndroidConnecter) session.connector();
		// Two rounds: drop the link in state 3, wait for it to leave 3, then for 3 or 4. Ending in
		// 3 shows the single retry reconnected. Waiting for the state to leave 3 first keeps the
		// next wait from passing on the old state.
		for (int i = 0; i < 2; i++) {
			TiltViewSession.waitFor(() -> connector.getConnectedState() == 3);
			dropLink(connector);
			TiltViewSession.waitFor(() -> connector.getConnectedState() != 3);
			TiltViewSession.waitFor(() -> connector.getConnectedState() == 3 || connector.getConnectedState() == 4);
			assertEquals(3, connector.getConnectedState());
		}
		// the device is gone: the retry fails and the connector gives up
		((Map<?, ?>) ReflectionHelpers.getStaticField(ModbusDevice.class, "ATTACHED")).remove(StartApp.ADDRESS);
		dropLink(connector);
		// The connector thread ends and its final state is 4.
		TiltViewSession.waitFor(() -> !connector.isAlive());
		assertEquals(4, connector.getConnectedState());
	}

	@Test
	public void droppedLinkWithBluetoothOffEndsTheConnector() {
		BTAndroidConnecter connector = (BTAndroidConnecter) session.connector();
		TiltViewSession.waitFor(() -> connector.getConnectedState() == 3);
		// Bluetooth is turned off before the drop; the test asserts only that the thread ends.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		dropLink(connector);
		TiltViewSession.waitFor(() -> !connector.isAlive());
	}

	/** The link is lost: the connector's next read of the socket fails. */
	private static void dropLink(BTAndroidConnecter connector) {
		// Both read and available throw, so whichever the connector calls next fails as a lost
		// socket would.
		ReflectionHelpers.setField(connector, "mmInStream", new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("link lost");
			}

			@Override
			public int available() throws IOException {
				throw new IOException("link lost");
			}
		});
	}
}
