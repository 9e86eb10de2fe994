package com.lanrero.base.connecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.stubs.ModbusDevice;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class TCPConnecterTest {

	@Test
	public void pollsADeviceOnThisMachineForTheCallersService() throws Exception {
		ModbusDevice device = new ModbusDevice(1);
		device.setInput(0, 1234);
		// Each input register packs two ASCII characters, high byte first, so registers 11 and 12
		// are read back as the instrument type "TV01".
		device.setInput(11, ('T' << 8) | 'V');
		device.setInput(12, ('0' << 8) | '1');
		int port = device.listen(0);
		// The callback runs on the connecter's thread while the test thread reads the list, so the
		// list has to tolerate concurrent access.
		List<Object> received = new CopyOnWriteArrayList<>();
		TiltViewProtocol protocol = new TiltViewProtocol(new TiltViewRecord());
		TCPConnecter connecter = new TCPConnecter(protocol, received::add);
		// This must match the device's net address 1, because the device answers only frames
		// addressed to it.
		protocol.setNetAddress(1);
		connecter.connect("127.0.0.1", port);
		connecter.start();
		try {
			waitFor(() -> "TV01".equals(((TiltViewRecord) protocol.getRecords()[0]).getInstrumentType()));
			// a write goes out through the connecter's protocol in between two polls
			connecter.getProtocol().setWriteCommands(18, new long[] { 30 }, false);
			// The write counts as delivered once the device's holding register 8 holds 30.
			waitFor(() -> device.getHolding(8) == 30);
		} finally {
			// Cancelling in finally stops the poll thread even when a wait times out.
			connecter.cancel();
		}
		// The first callback value is the connecting state; the last is the record array from the
		// latest poll.
		assertEquals(Connecter.STATE_CONNECTING, received.get(0));
		TiltViewRecord record = (TiltViewRecord) ((Record[]) received.get(received.size() - 1))[0];
		// Input register 0 held 1234 and is read as 1.234.
		assertEquals(1.234f, record.getAbsX(), 1e-6);
	}

	@Test
	public void retriesToAnUnreachableDeviceKeepTheirStackDepthAndEndOnCancel() throws Exception {
		// Binding port 0 and closing it at once leaves a port with no listener, so every connect
		// is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		List<Integer> depths = new CopyOnWriteArrayList<>();
		// The stack depth is recorded at each STATE_NONE report; equal depths at the first and
		// third retry show that the retries loop rather than recurse.
		TCPConnecter connecter = new TCPConnecter(new TiltViewProtocol(new TiltViewRecord()), state -> {
			if (state.equals(Connecter.STATE_NONE)) depths.add(Thread.currentThread().getStackTrace().length);
		});
		// connect keeps retrying on its caller's thread, so it runs on a daemon thread of its own.
		Thread caller = new Thread(() -> connecter.connect("127.0.0.1", port));
		caller.setDaemon(true);
		caller.start();
		waitFor(() -> depths.size() >= 3);
		connecter.cancel();
		caller.join(3000);
		assertFalse("still reconnecting after cancel", caller.isAlive());
		assertEquals(depths.get(0), depths.get(2));
	}

	/**
	 * Polls the condition every 20 ms and fails with "timed out" after 10 s.
	 */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
