/*
 * Builds Modbus request frames for a multi-channel instrument and decodes its replies into a
 * Record and, when that record is a ChannelRecordManager, into per-channel ChannelRecords. In
 * polling mode getPollingCommand alternates between a function code 3 request (per-channel
 * settings plus device settings) and a function code 4 request (per-channel readings plus battery,
 * supply voltage and temperature). parseData picks its decoder from the function code of the last
 * frame built, so each reply must be parsed before the next polling command is requested.
 * setWriteCommands builds a single- or multi-register write frame and switches to write mode,
 * while read-file mode builds function code 20 requests for three consecutive file records held in
 * fileRecords. The static dataPositions table gives, per value and per mode, a byte offset in a
 * reply or a register address for a write, and only values that changed are stored and passed to
 * setJSONMaker.
 */
package com.lanrero.base.protocol;

import com.lanrero.base.record.ChannelRecord;
import com.lanrero.base.record.ChannelRecordManager;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TiltViewFileRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VWHubProtocol extends ModbusProtocol {
	/**
	 * Raw four-byte frequency counts are multiplied by this, so 123456 becomes 1234.56.
	 */
	public static final float FREQUENCY_MODIFY = 0.01f;
	/**
	 * Divisor for the one-decimal fields such as voltages, temperatures, SNR, RMS and amplitude:
	 * raw 253 becomes 25.3.
	 */
	public static final float TEMP_MODIFY = 10;
	public static final float BIG_ANGLE_MODIFY = 1000;
	public static final int SINGLE_FILE_RECORD_LENGTH = 34;
	public static final int FILE_RECORDS_TOTAL_COUNT = 3840;
	/**
	 * The baud rate register counts in hundreds, so raw 96 becomes 9600.
	 */
	public static final int BAUD_RATE_IN_100_BIT_PRE_SEC = 100;

	/**
	 * Last built write frame including its CRC; null when no write is pending.
	 */
	protected byte[] writeModeCommand;

	protected static final int IA_DATA_FC_3_RETURN_LENGTH = 234;
	/**
	 * 117 registers are 234 data bytes; getPollingCommand puts this count into the function code 4
	 * request, whose reply ends with temperature at bytes 232-233.
	 */
	protected static final byte IA_DATA_FC_3_LENGTH = 117;
	/**
	 * These CRC bytes appear only in the initial pollingData frame; getPollingCommand recomputes
	 * the CRC on every call.
	 */
	protected static byte IA_DATA_FC_3_CRC_1 = 0x31;
	protected static byte IA_DATA_FC_3_CRC_2 = (byte) 0xed;

	protected static final int IA_DATA_FC_4_RETURN_LENGTH = 244;
	/**
	 * 122 registers are 244 data bytes; this count goes into the function code 3 request, whose
	 * reply ends with the serial number at bytes 242-243.
	 */
	protected static final byte IA_DATA_FC_4_LENGTH = 122;
	protected static byte IA_DATA_FC_4_CRC_1 = (byte) 0xc4;
	protected static byte IA_DATA_FC_4_CRC_2 = 0x29;

	/**
	 * Byte count of the function code 20 request: three sub-requests of 7 bytes each.
	 */
	protected static final byte IA_DATA_FC_20_LENGTH = 21;
	/**
	 * Equals three times SINGLE_FILE_RECORD_LENGTH (3 × 34).
	 */
	protected static final byte IA_DATA_FC_20_RETURN_LENGTH = 102;

	/**
	 * Static and filled only by the first constructor, so every instance shares it; each array is
	 * indexed by getCurrentMode().
	 */
	protected static Map<Integer, int[]> dataPositions;
	/**
	 * Function code 20 template; per request only byte 0 and the three record numbers change, and
	 * bytes 24-25 are never sent.
	 */
	protected byte[] fileRecordCommand = new byte[26];
	/**
	 * Initial frame with function code 4; because getPollingCommand toggles before building, the
	 * first request actually sent uses function code 3.
	 */
	protected byte[] pollingData = new byte[] { (byte) getNetAddress(), 0x4, 0x00, 0x0, 0x0, IA_DATA_FC_3_LENGTH, IA_DATA_FC_3_CRC_1, IA_DATA_FC_3_CRC_2 };

	protected Record[] fileRecords;

	public VWHubProtocol(Record record) {
		// Must be set before dataPositions is filled, since the MODBUS_NET_ADDRESS write address
		// is taken from it; register 116 is byte offset 232 halved.
		netAddressPosition = 116;
		setRecord(record);
		if (dataPositions == null) {
			// value type -> data position for each mode (run, file records, write)
			dataPositions = new HashMap<Integer, int[]>();
			dataPositions.put(RecordProperty.INSTRUMENT_TYPE, new int[] { 0, 0, 0 });
			dataPositions.put(RecordProperty.CHANNEL_IA_DATA_FC_3, new int[] { 4, 4, 4 });
			dataPositions.put(RecordProperty.BATTERY_VOLT, new int[] { 228, 228, 228 });

			dataPositions.put(RecordProperty.POWER_VOLT, new int[] { 230, 230, 230 });
			dataPositions.put(RecordProperty.TEMPERATURE, new int[] { 232, 232, 232 });

			dataPositions.put(RecordProperty.CHANNEL_IA_DATA_FC_4, new int[] { 0, 0, 0 });
			// The write column holds register addresses that equal the read byte offsets halved:
			// 224 / 2 = 112 and 226 / 2 = 113.
			dataPositions.put(RecordProperty.VOLT_AMPLITUDE, new int[] { 224, 0, 112 });
			dataPositions.put(RecordProperty.IS_SCANNING_START, new int[] { 226, 0, 113 });
			dataPositions.put(RecordProperty.START_SCANNING_CHANNEL, new int[] { 228, 0, 0 });
			dataPositions.put(RecordProperty.END_SCANNING_CHANNEL, new int[] { 230, 0, 0 });
			dataPositions.put(RecordProperty.MODBUS_NET_ADDRESS, new int[] { 232, 0, netAddressPosition });
			dataPositions.put(RecordProperty.BAUD_RATE100, new int[] { 234, 0, 0 });
			dataPositions.put(RecordProperty.BT_WORK_MODE, new int[] { 236, 0, 0 });
			dataPositions.put(RecordProperty.LCD_BACKLIGHT, new int[] { 238, 0, 0 });
			dataPositions.put(RecordProperty.LCD_CONTRAST, new int[] { 240, 0, 0 });
			dataPositions.put(RecordProperty.SERIAL_NUMBER, new int[] { 242, 0, 0 });
		}

		// Function code 20 with byte count 21, then three sub-requests, each reference type 6,
		// file 1, a record number filled in per request, and record length 0x10, which is 16
		// registers.
		fileRecordCommand[1] = 0x14;
		fileRecordCommand[2] = 0x15;
		fileRecordCommand[3] = 0x06;
		fileRecordCommand[4] = 0x00;
		fileRecordCommand[5] = 0x01;
		fileRecordCommand[6] = 0x00;
		fileRecordCommand[7] = 0x00;
		fileRecordCommand[8] = 0x00;
		fileRecordCommand[9] = 0x10;
		fileRecordCommand[10] = 0x06;
		fileRecordCommand[11] = 0x00;
		fileRecordCommand[12] = 0x01;
		fileRecordCommand[13] = 0x00;
		fileRecordCommand[14] = 0x00;
		fileRecordCommand[15] = 0x00;
		fileRecordCommand[16] = 0x10;
		fileRecordCommand[17] = 0x06;
		fileRecordCommand[18] = 0x00;
		fileRecordCommand[19] = 0x01;
		fileRecordCommand[20] = 0x00;
		fileRecordCommand[21] = 0x00;
		fileRecordCommand[22] = 0x00;
		fileRecordCommand[23] = 0x10;
		fileRecordCommand[24] = 0x00;
		fileRecordCommand[25] = 0x00;
		// A new instance starts in polling mode, so getRecords and parseData first work on the
		// main record.
		setCurrentMode(CONNECT_MODE_POLLING);
	}

	@Override
	public Object getPollingCommand() {
		// Read on every call so an address adopted by parseData is used in the next frame.
		byte netAddr = (byte) getNetAddress();
		if (pollingData[1] == 0x03) {
			pollingData[1] = 0x04;
			pollingData[5] = IA_DATA_FC_3_LENGTH;
		} else {
			pollingData[1] = 0x03;
			pollingData[5] = IA_DATA_FC_4_LENGTH;
		}
		pollingData[0] = netAddr;
		// Replaces pollingData with the six header bytes plus CRC, so parseData later reads the
		// function code just sent.
		return this.pollingData = ModbusProtocol.addCRCByte(Arrays.copyOfRange(pollingData, 0,6));
	}
	@Override
	public Object getWriteCommands() {
		// Returns a copy so a caller cannot alter the stored frame; null means no write is
		// pending.
		if (writeModeCommand != null) {
			byte[] copy = new byte[writeModeCommand.length];
			System.arraycopy(writeModeCommand, 0, copy, 0, copy.length);
			return copy;
		}
		return writeModeCommand;
	}

	@Override
	public void setWriteCommands(int paramType,long[] value, boolean isMulitAddr) {
		// Clearing returns early and leaves the current mode unchanged.
		if( paramType == CLEAN_WRITE_COMMANDS) {
			writeModeCommand = null;
			return;
		}
		if(isMulitAddr) {
			setWriteMulitCommands(paramType,value);			
		}else {
			// A single-register write uses only value[0]; any further entries are ignored.
			setWriteCommand(paramType,value[0]);
		}
	
		setCurrentMode(CONNECT_MODE_WRITE);
		
	}
	/**
	 * Function code 6 frame: address, 6, register high/low, value high/low, then CRC; paramType
	 * must have an entry in dataPositions. Example: VOLT_AMPLITUDE raw 253 targets register 112
	 * with value 0x00FD.
	 */
	private void setWriteCommand(int paramType,long value) {
		byte[] _command = new byte[6];
		long addr = dataPositions.get(paramType)[2];
		_command[0] = (byte) getNetAddress();
		_command[1] = (byte) 0x06;
		_command[2] = calcHighByte(addr);
		_command[3] = calcLowByte(addr);
		_command[4] = calcHighByte(value);
		_command[5] = calcLowByte(value);
		writeModeCommand = ModbusProtocol.addCRCByte(_command);
		
	}
	private void setWriteMulitCommands(int paramType,long[] values) {
		long addr ;
		if(paramType == RecordProperty.CHANNEL) {
			// first value is the channel number, the rest are written from that channel's address
			addr = (values[0] - 1) * 7;
			long[] channelValues = new long[values.length - 1];
			System.arraycopy(values, 1, channelValues, 0, channelValues.length);
			values = channelValues;
		}else {
			addr =  dataPositions.get(paramType)[2];
		}
		// Example: channel 3 with seven values gives word count 7, byte count 14 and a 21-byte
		// frame before the CRC.
		int wordCount = values.length;
		int byteCount = wordCount * 2;
		// Header bytes: address, function code, start register (2), word count (2) and byte count.
		int constantLen = 7;
		byte[] _command = new byte[byteCount + constantLen];
		_command[0] = (byte) getNetAddress();
		_command[1] = 0x10;
		_command[2] = calcHighByte(addr);
		_command[3] = calcLowByte(addr);
		_command[4] = calcHighByte(wordCount);
		_command[5] = calcLowByte(wordCount);
		_command[6] = (byte) byteCount;
		int valueIndex = constantLen;
		for (long value : values) {
			_command[valueIndex] = calcHighByte(value);
			_command[valueIndex + 1] = calcLowByte(value);
			valueIndex = valueIndex + 2;
		}
		writeModeCommand = ModbusProtocol.addCRCByte(_command);
	}

	@Override
	public Object getPollingCommand(int index) {
		switch (getCurrentMode()) {
		case CONNECT_MODE_POLLING:
			return getPollingCommand();
		case CONNECT_MODE_READ_FILE:
			// Three consecutive record numbers are requested from index on: index 9 asks for
			// records 9, 10 and 11.
			int firstRecordPos = index;
			int secondRecordPos = ++index;
			int thirdRecordPos = ++index;
			// fileRecords must hold at least three TiltViewFileRecord entries; each gets the id of
			// the record number requested in its slot.
			fileRecordCommand[0] = (byte) getNetAddress();
			fileRecordCommand[6] = calcHighByte(firstRecordPos);
			fileRecordCommand[7] = calcLowByte(firstRecordPos);
			fileRecordCommand[13] = calcHighByte(secondRecordPos);
			fileRecordCommand[14] = calcLowByte(secondRecordPos);
			fileRecordCommand[20] = calcHighByte(thirdRecordPos);
			fileRecordCommand[21] = calcLowByte(thirdRecordPos);

			((TiltViewFileRecord) fileRecords[0]).setId(firstRecordPos);
			((TiltViewFileRecord) fileRecords[1]).setId(secondRecordPos);
			((TiltViewFileRecord) fileRecords[2]).setId(thirdRecordPos);

			// The CRC goes right after the 21 bytes the byte count covers; the last two bytes
			// are not sent.
			return ModbusProtocol.addCRCByte(
					Arrays.copyOfRange(fileRecordCommand, 0, 3 + IA_DATA_FC_20_LENGTH));
		}

		// Write mode and any other mode have no polling command.
		return null;
	}

	@Override
	public Record[] getRecords() {
		// Write mode and any other mode fall back to the main records.
		switch (getCurrentMode()) {
		case CONNECT_MODE_POLLING:
			return records;
		case CONNECT_MODE_READ_FILE:
			return fileRecords;
		}
		return records;
	}

	protected int getDataPosition(int name) {
		// The mode value indexes the array directly: VOLT_AMPLITUDE reads 224 in column 0 and
		// writes 112 in column 2.
		return dataPositions.get(name)[getCurrentMode()];
	}

	@Override
	public synchronized void parseData(Object data) {
		List<Integer> valueChangedFlag = new ArrayList<>();
		rawData = (byte[]) data;
		// In read-file mode this is 20, which matches neither case below, so only the scan check
		// and the JSON update run.
		byte functionCode = getCurrentMode() == CONNECT_MODE_POLLING ? pollingData[1] : fileRecordCommand[1];
		int value = 0;
		float fValue;
		ChannelRecord chRecord;
		List<Integer> channelChangedFlag;
		ChannelRecordManager cm = null;
		if (record instanceof ChannelRecordManager) {
			cm = (ChannelRecordManager) record;
		}
		switch (functionCode) {

		case 3:
			if (cm != null) {
				// Channel blocks are 14 bytes from byte 0: 16 channels fill bytes 0-223, ending
				// where the device settings start at 224.
				int channelStartPos = getDataPosition(RecordProperty.CHANNEL_IA_DATA_FC_4);
				int channelLen = cm.getLastChannel();
				int pos = 0;
				for (int i = 0; i < channelLen; i++) {
					channelChangedFlag = new ArrayList<>();
					chRecord = cm.getChannel(i + 1);
					// Loop index i is zero-based while channel numbers start at 1, so channel i +
					// 1 sits at i × 14.
					pos = i * 14 + channelStartPos;
					value = getValueByLowByte(pos, false);
					setRecordValue(RecordProperty.IS_SENSOR_ON, value, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 2, true);
					setRecordValue(RecordProperty.MIN_FREQUENCY, value, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 4, true);
					setRecordValue(RecordProperty.MAX_FREQUENCY, value, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 6, true);
					setRecordValue(RecordProperty.POWER_VOLT, value, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 8, true);
					setRecordValue(RecordProperty.READING_RETRY_THRESHOLD, value, chRecord, channelChangedFlag);
					// The SNR threshold has one decimal: raw 125 becomes 12.5.
					fValue = (float) getValueByLowByte(pos + 10, true) / TEMP_MODIFY;
					setRecordValue(RecordProperty.SNR_THRESHOLD, fValue, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 12, true);
					setRecordValue(RecordProperty.IS_THERMISTOR_ON, value, chRecord, channelChangedFlag);
					// Each channel reports only its own changed types, collected in a fresh list
					// per channel.
					chRecord.setJSONMaker(converToArray(channelChangedFlag));
				}
			}
			value = getValueByLowByte(getDataPosition(RecordProperty.VOLT_AMPLITUDE), true);
			fValue = (float) value / TEMP_MODIFY;
			setRecordValue(RecordProperty.VOLT_AMPLITUDE, fValue, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.IS_SCANNING_START), true);
			setRecordValue(RecordProperty.IS_SCANNING_START, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.START_SCANNING_CHANNEL), true);
			setRecordValue(RecordProperty.START_SCANNING_CHANNEL, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.END_SCANNING_CHANNEL), true);
			setRecordValue(RecordProperty.END_SCANNING_CHANNEL, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.MODBUS_NET_ADDRESS), true);
			// Adopts the address the device reports so later frames are sent to it.
			setNetAddress(value);
			setRecordValue(RecordProperty.MODBUS_NET_ADDRESS, value, record, valueChangedFlag);
			// Raw 96 is stored as 9600.
			value = getValueByLowByte(getDataPosition(RecordProperty.BAUD_RATE100), true) * BAUD_RATE_IN_100_BIT_PRE_SEC;
			setRecordValue(RecordProperty.BAUD_RATE100, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.BT_WORK_MODE), true);
			setRecordValue(RecordProperty.BT_WORK_MODE, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.LCD_BACKLIGHT), true);
			setRecordValue(RecordProperty.LCD_BACKLIGHT, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.LCD_CONTRAST), true);
			setRecordValue(RecordProperty.LCD_CONTRAST, value, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.SERIAL_NUMBER), true);
			setRecordValue(RecordProperty.SERIAL_NUMBER, value, record, valueChangedFlag);
			break;
		case 4:
			// The instrument type is four characters from byte 0, before the channel blocks that
			// start at byte 4.
			setRecordValue(RecordProperty.INSTRUMENT_TYPE, convertByteToChar(getDataPosition(RecordProperty.INSTRUMENT_TYPE), 4, true), record, valueChangedFlag);
			if (cm != null) {
				// Channel blocks start at byte 4: 16 channels end at 4 + 16 × 14 = 228, where
				// battery voltage sits.
				int channelStartPos = getDataPosition(RecordProperty.CHANNEL_IA_DATA_FC_3);
				int channelLen = cm.getLastChannel();
				int pos = 0;
				for (int i = 0; i < channelLen; i++) {
					channelChangedFlag = new ArrayList<>();
					chRecord = cm.getChannel(i + 1);
					pos = channelStartPos + i * 14;
					// Each block is two four-byte frequencies followed by three two-byte
					// one-decimal values, 14 bytes in all.
					fValue = reverse4ByteValue(pos) * FREQUENCY_MODIFY;
					setRecordValue(RecordProperty.READING_FREQUENCY, fValue, chRecord, channelChangedFlag);
					fValue = reverse4ByteValue(pos + 4) * FREQUENCY_MODIFY;
					setRecordValue(RecordProperty.NOISE_FREQUENCY, fValue, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 8, true);
					fValue = (float) value / TEMP_MODIFY;
					setRecordValue(RecordProperty.SNR, fValue, chRecord, channelChangedFlag);

					value = getValueByLowByte(pos + 10, true);
					fValue = (float) value / TEMP_MODIFY;
					setRecordValue(RecordProperty.TEMPERATURE, fValue, chRecord, channelChangedFlag);
					value = getValueByLowByte(pos + 12, true);
					fValue = (float) value / TEMP_MODIFY;
					setRecordValue(RecordProperty.RMS, fValue, chRecord, channelChangedFlag);
					chRecord.setJSONMaker(converToArray(channelChangedFlag));

				}
			}
			value = getValueByLowByte(getDataPosition(RecordProperty.BATTERY_VOLT), true);
			fValue = (float) value / TEMP_MODIFY;
			setRecordValue(RecordProperty.BATTERY_VOLT, fValue, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.POWER_VOLT), true);
			fValue = (float) value / TEMP_MODIFY;
			setRecordValue(RecordProperty.POWER_VOLT, fValue, record, valueChangedFlag);
			value = getValueByLowByte(getDataPosition(RecordProperty.TEMPERATURE), true);
			fValue = (float) value / TEMP_MODIFY;
			setRecordValue(RecordProperty.TEMPERATURE, fValue, record, valueChangedFlag);
			break;
		}
		// while a scan is running, wait one second per scanned channel
		boolean isScanStart = (int) record.getValue(RecordProperty.IS_SCANNING_START) == 1;
		// Uses stored values, so after either reply it relies on the scan range last read from a
		// function code 3 reply. Example: channels 1 to 8 give |1 - 8| + 1 = 8, so 8000 ms; the
		// sleep holds this instance's lock, so other synchronized calls on it wait.
		if (isScanStart) {
			int sCH = (int) record.getValue(RecordProperty.START_SCANNING_CHANNEL);
			int eCH = (int) record.getValue(RecordProperty.END_SCANNING_CHANNEL);
			int scanCH = Math.abs(sCH - eCH) + 1;
			long sleepMillis = scanCH * 1000;
			try {
				Thread.sleep(sleepMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag so code up the stack can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
		// Holds only the types changed by this call; empty when nothing changed.
		record.setJSONMaker(converToArray(valueChangedFlag));
	}

	/**
	 * Keeps the list order; an empty list gives an empty array.
	 */
	private int[] converToArray(List<Integer> list) {
		int[] types = new int[list.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = list.get(i);
		}
		return types;
	}

	/**
	 * Stores and flags a value only when isValueChange reports a difference, so unchanged values
	 * never reach setJSONMaker.
	 */
	private void setRecordValue(int type, Object value, Record record, List<Integer> valueFlags) {
		if (record.isValueChange(type, value)) {
			record.setValue(type, value);
			valueFlags.add(type);
		}
	}

}
