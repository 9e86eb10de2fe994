package com.lanrero.base.protocol;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Modbus RTU framing shared by the device protocols: the CRC, gathering a reply that arrives over
 * several reads, and the date layouts of the devices' registers.
 */
public abstract class ModbusProtocol extends Protocol {
	/**
	 * Where the device's net address sits in its parameter registers; set by each subclass.
	 */
	protected int netAddressPosition;

	private final ByteArrayOutputStream reply = new ByteArrayOutputStream();

	/**
	 * Returns data followed by its Modbus CRC-16, low byte first.
	 */
	public static byte[] addCRCByte(byte[] data) {
		int crc = calcCRC(data, data.length);
		byte[] rtn = Arrays.copyOf(data, data.length + 2);
		rtn[data.length] = (byte) (crc & 0xff);
		rtn[data.length + 1] = (byte) ((crc >> 8) & 0xff);
		return rtn;
	}

	private static int calcCRC(byte[] data, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= data[i] & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
			}
		}
		return crc;
	}

	/**
	 * Gathers the bytes of one reply. Once the whole reply is in, its address and CRC are checked
	 * and, for a read (functions 3, 4 and 20), its data goes to parseData. Returns true once a
	 * whole reply was handled; a reply for another address or with a bad CRC is dropped.
	 */
	@Override
	public synchronized boolean checkData(Object data) {
		byte[] bytes = (byte[]) data;
		reply.write(bytes, 0, bytes.length);
		byte[] buf = reply.toByteArray();
		if (buf.length < 3) return false;
		int function = buf[1];
		int length;
		switch (function) {
		case 3:
		case 4:
		case 20:
			length = 3 + (buf[2] & 0xff) + 2;
			break;
		case 6:
		case 16:
			length = 8;
			break;
		default:
			reply.reset();
			return false;
		}
		if (buf.length < length) return false;
		reply.reset();
		int crc = calcCRC(buf, length - 2);
		if ((buf[0] & 0xff) != getNetAddress() || (buf[length - 2] & 0xff) != (crc & 0xff)
				|| (buf[length - 1] & 0xff) != ((crc >> 8) & 0xff)) {
			return false;
		}
		if (function == 20) {
			// The data starts at the first record, after its sub-response's length and reference
			// type, so each 34-byte slot holds a record's 32 bytes and the next sub-response's
			// header (the CRC after the last record).
			parseData(Arrays.copyOfRange(buf, 5, length));
		} else if (function != 6 && function != 16) {
			parseData(Arrays.copyOfRange(buf, 3, length - 2));
		}
		return true;
	}

	/**
	 * Called with each command before it is sent: a reply half gathered for an earlier command
	 * is dropped.
	 */
	@Override
	public synchronized Object setWriteData(Object data) {
		reply.reset();
		return data;
	}

	/**
	 * Six 16-bit words from pos: year, month, day, hour, minute and second; null when they are no
	 * date.
	 */
	public Date parseDate(int pos) {
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) {
			v[i] = getValueByLowByte(pos + i * 2, false);
		}
		return toDate(v);
	}

	/**
	 * The same six as single bytes from pos, the year counted from 2000; null when they are no
	 * date.
	 */
	public Date parseDate1Byte(int pos) {
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) {
			v[i] = rawData[pos + i] & 0xff;
		}
		v[0] += 2000;
		return toDate(v);
	}

	private static Date toDate(int[] v) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setLenient(false);
		cal.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
		try {
			return cal.getTime();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
