/*
 * Runs VWHubRecordService through ServiceManager against a ModbusDevice hub. A MSG_DEVICE_CHANGE
 * bundle with name, address and net address makes the service connect. The service then posts
 * MSG_RECORDS_RECEIVED pairs of a VWHubRecord and settings JSON to the handler. MSG_WRITE_DATA
 * messages, each carrying an op code and numerically keyed JSON, write channel, hub and net
 * address settings into holding registers. The test waits for each register write to land.
 */
package com.lanrero.androidtools.service;

import static com.lanrero.androidtools.TiltViewSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrero.androidtools.TiltViewSession;
import com.lanrero.base.record.VWHubRecord;
import com.lanrero.stubs.AndroidHost;
import com.lanrero.stubs.ModbusDevice;
import com.lanrero.stubs.ShadowRfcommSocket;
import com.lanrero.stubs.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VWHubRecordServiceTest {
	/**
	 * The hub answers at net address 1, the same value it holds in register 116.
	 */
	private final ModbusDevice hub = new ModbusDevice(1);
	private final VWHubRecordService service = AndroidHost.serve(VWHubRecordService.class);
	/**
	 * Each entry is a posted Object[]: the record first, then settings JSON or null.
	 */
	private final List<Object[]> received = new ArrayList<>();
	private ServiceManager manager;

	@After
	public void tearDown() {
		// Stops the service so its connection does not outlive the test.
		service.onDestroy();
	}

	@Test
	public void pollsTheHubsChannelsAndWritesItsSettings() throws Exception {
		hub.attach(StartApp.ADDRESS);
		ShadowRfcommSocket.bond(StartApp.ADDRESS, "VWHUB-01");
		hub.setInput(0, ('V' << 8) | 'W');
		hub.setInput(1, ('1' << 8) | '6');
		hub.setInput(9, 0xE240);      // channel 2 reading frequency 1234.56 (low word first)
		// Together the words make 0x0001E240, which is 123456; with two decimals that is 1234.56.
		hub.setInput(10, 0x0001);
		hub.setInput(14, 253);        // channel 2 temperature 25.3
		hub.setHolding(116, 1);       // the hub's net address
		hub.setHolding(117, 96);      // 9600 baud
		manager = new ServiceManager(RuntimeEnvironment.getApplication(), VWHubRecordService.class,
				new Handler(Looper.getMainLooper(), m -> m.what == RecordService.MSG_RECORDS_RECEIVED
						&& m.obj instanceof Object[] && received.add((Object[]) m.obj)));
		manager.start();
		Message change = Message.obtain(null, RecordService.MSG_DEVICE_CHANGE);
		Bundle data = new Bundle();
		data.putString("name", "VWHUB-01");
		data.putString("address", StartApp.ADDRESS);
		data.putInt("netAddress", 1);
		change.setData(data);
		// The looper is idled so the work queued by start has run before the change is sent.
		TiltViewSession.idle();
		manager.send(change);
		// Two batches are awaited; the first carries the full settings with 16 channels under key
		// 71.
		waitFor(() -> received.size() >= 2);
		VWHubRecord record = (VWHubRecord) received.get(0)[0];
		assertEquals("VW16", record.getValue(11));
		assertEquals(9600, record.getValue(16));
		assertEquals(1234.56f, (float) record.getChannel(2).getValue(54), 1e-3);
		assertEquals(25.3f, (float) record.getChannel(2).getValue(4), 1e-6);
		assertEquals(16, ((JSONObject) received.get(0)[1]).getJSONArray("71").length());
		// the start hook leaves the connection running
		service.onStartService();
		assertEquals(3, service.connector.getConnectedState());

		// Op 71 writes channel 2's settings: key 60's 3000 lands in register 9, and 23.5 for key
		// 62 is stored as 235, one decimal scaled by ten.
		write(71, "{'71':2,'57':1,'61':400,'60':3000,'12':12,'63':3,'62':23.5,'58':1}");
		waitFor(() -> hub.getHolding(9) == 3000);
		assertEquals(235, hub.getHolding(12));
		// Clearing first means only batches after the write count; the one with settings JSON
		// holds just the changed channel, with key 62 read back as text 23.5.
		received.clear();
		waitFor(() -> received.stream().anyMatch(r -> r[1] != null));
		JSONObject changed = (JSONObject) received.stream().filter(r -> r[1] != null).findFirst().get()[1];
		assertEquals(1, changed.length());
		assertEquals(2, changed.getJSONArray("71").getJSONObject(0).getInt("71"));
		assertEquals("23.5", changed.getJSONArray("71").getJSONObject(0).getString("62"));

		// 5.5 is stored as 55 in register 112, and 19200 baud as 192 in register 117, the same
		// scaling as 96 for 9600.
		write(66, "{'66':5.5,'67':0,'68':1,'69':1,'15':1,'16':19200,'44':1,'47':5,'46':6,'45':1234}");
		waitFor(() -> hub.getHolding(121) == 1234);
		assertEquals(55, hub.getHolding(112));
		assertEquals(192, hub.getHolding(117));
		write(67, "{'67':1}");
		waitFor(() -> hub.getHolding(113) == 1);
		// Op 15 writes the net address from key 15 into register 116, here 7.
		write(15, "{'77':true,'15':7}");
		waitFor(() -> hub.getHolding(116) == 7);
	}

	/**
	 * arg1 carries the op code and obj the JSON; arg2 is 0.
	 */
	private void write(int opCode, String json) throws Exception {
		manager.send(Message.obtain(null, RecordService.MSG_WRITE_DATA, opCode, 0, new JSONObject(json)));
	}
}
