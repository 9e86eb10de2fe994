/*
 * Tests the Modbus framing in TiltViewProtocol: CRC appending, reassembly of a reply that arrives
 * in pieces, and dropping of frames with a bad CRC or another net address. It also checks how a
 * signed 32-bit value is read from rawData. setUp fixes net address 7 and advances the polling
 * cycle so that the protocol expects a function 4 reply.
 */
package com.lanrero.base.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrero.base.record.TiltViewRecord;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ModbusProtocolTest {
	private TiltViewProtocol protocol;
	private TiltViewRecord record;

	@Before
	public void setUp() {
		record = new TiltViewRecord();
		protocol = new TiltViewProtocol(record);
		protocol.setNetAddress(7);
		protocol.getPollingCommand(); // function 3
		protocol.getPollingCommand(); // function 4: the reply below answers it
	}

	/** A function 4 reply from address addr whose first register (x angle) is 12345. */
	private static byte[] inputReply(int addr) {
		// The frame has 3 header bytes (address, function, byte count) and 32 data bytes, that is
		// 16 registers; addCRCByte appends two more bytes.
		byte[] frame = new byte[3 + 32];
		frame[0] = (byte) addr;
		frame[1] = 4;
		frame[2] = 32;
		// 0x3039 is 12345, which the record shows as 12.345.
		frame[3] = 0x30;
		frame[4] = 0x39;
		return ModbusProtocol.addCRCByte(frame);
	}

	@Test
	public void crcIsAppendedLowByteFirst() {
		byte[] frame = {1, 3, 0, 0, 0, 10};
		// The CRC of these six bytes is 0xCDC5, so 0xC5 goes first.
		assertArrayEquals(new byte[] {1, 3, 0, 0, 0, 10, (byte) 0xC5, (byte) 0xCD}, ModbusProtocol.addCRCByte(frame));
	}

	@Test
	public void replySplitOverTwoReadsIsParsedOnceWhole() {
		byte[] reply = inputReply(7);
		// Ten bytes are an incomplete frame, so the check returns false; the remaining bytes
		// complete it and return true.
		assertFalse(protocol.checkData(Arrays.copyOfRange(reply, 0, 10)));
		assertTrue(protocol.checkData(Arrays.copyOfRange(reply, 10, reply.length)));
		assertEquals(12.345f, record.getAbsX(), 0.0001f);
	}

	@Test
	public void badCrcAndOtherAddressAreDropped() {
		byte[] reply = inputReply(7);
		// Flipping the low bit of the last CRC byte invalidates the frame.
		reply[reply.length - 1] ^= 1;
		assertFalse(protocol.checkData(reply));
		// This frame is well formed but addressed to 8, not 7.
		assertFalse(protocol.checkData(inputReply(8)));
		// Neither dropped frame touched the record.
		assertEquals(0f, record.getAbsX(), 0f);
		// the next good reply is still read whole
		assertTrue(protocol.checkData(inputReply(7)));
		assertEquals(12.345f, record.getAbsX(), 0.0001f);
	}

	@Test
	public void fourBytesWithTheTopBitSetReadAsTheir32BitValue() {
		// Read as FF9C then FFFF, the two words combine with the second word high into 0xFFFFFF9C,
		// which is -100.
		protocol.rawData = new byte[] {(byte) 0xFF, (byte) 0x9C, (byte) 0xFF, (byte) 0xFF};
		assertEquals(-100, protocol.reverse4ByteValue(0));
	}
}
