/*
 * Builds Modbus request frames for a tilt sensor and decodes its replies into record objects, with
 * behaviour chosen by the inherited current mode. In polling mode, getPollingCommand alternates
 * between function 3 (40 registers of settings) and function 4 (16 registers of live readings).
 * parseData picks its decoder from the function code last placed in pollingData, so each reply
 * must be parsed before the next poll frame is built. In file-read mode, getPollingCommand(index)
 * asks for three consecutive log records with function 20, and parseData fills the three shared
 * fileRecords. setWriteCommands builds a function 6 or 16 frame, stores it for getWriteCommands
 * and switches to write mode; one static table, dataPositions, gives every field its byte offset
 * for each mode.
 */
package com.lanrero.base.protocol;

import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TiltViewFileRecord;
import com.lanrero.base.record.TiltViewRecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TiltViewProtocol extends ModbusProtocol {

  /**
   * Upper bound for the static read count and start index setters; values above it are ignored
   * there.
   */
  public final static int FILE_RECORDS_TOTAL_COUNT = 3839;

  /**
   * Multiplier that turns the baud rate register, which counts in units of 100 bit/s, into bit/s;
   * see calcBaudRate.
   */
  protected static final int BAUD_RATE_IN_100_BIT_PRE_SEC = 100;
  /**
   * Register count placed in the function 4 request by getPollingCommand: 0x10 = 16 registers,
   * answered by 32 data bytes (IA_DATA_FC_3_RETURN_LENGTH).
   */
  protected static final byte IA_DATA_FC_3_LENGTH = 0x10;
  /**
   * These only seed the initial pollingData array; getPollingCommand drops the last two bytes and
   * appends a freshly computed CRC.
   */
  protected static final byte IA_DATA_FC_3_CRC_1 = (byte) 0xF1;
  protected static final byte IA_DATA_FC_3_CRC_2 = (byte) 0xC6;
  /**
   * Register count placed in the function 3 request: 0x28 = 40 registers, answered by 80 data
   * bytes (IA_DATA_FC_4_RETURN_LENGTH).
   */
  protected static final byte IA_DATA_FC_4_LENGTH = 0x28;
  protected static final byte IA_DATA_FC_4_CRC_1 = (byte) 0x45;
  protected static final byte IA_DATA_FC_4_CRC_2 = (byte) 0xD4;
  /**
   * 34 bytes = 16 requested registers times 2 bytes, plus the length and reference-type bytes that
   * Modbus function 20 puts ahead of each sub-response.
   */
  public static final int SINGLE_FILE_RECORD_LENGTH = 34;
  /**
   * Byte count of the function 20 request: three sub-requests of 7 bytes each (reference type 1,
   * file number 2, record number 2, record length 2).
   */
  protected static final byte IA_DATA_FC_20_LENGTH = 21;
  /**
   * Divisor for temperature and voltage registers held in tenths, e.g. raw 253 becomes 25.3.
   */
  public final static float TEMP_MODIFY = 10.0f;
  /**
   * Divisor for angle registers held in thousandths, e.g. raw -1500 becomes -1.5; BIG_ANGLE_MODIFY
   * has the same value and serves the settings and offsets.
   */
  public final static float ANGLE_MODIFY = 1000.0f;

  /**
   * Static, so one read count and one start index are shared by every instance; this class only
   * stores them for callers through the accessors below.
   */
  private static int FILE_RECORDS_READ_COUNT = 3839;
  private static int FILE_RECORDS_READ_Start_IDX = 0;

  /**
   * parseData demands these exact lengths before decoding: 32 in the function 4 branch, 80 in the
   * function 3 branch (matching the register counts above), and 102 = three 34-byte blocks for
   * function 20.
   */
  protected static final byte IA_DATA_FC_3_RETURN_LENGTH = 32;
  protected static final byte IA_DATA_FC_4_RETURN_LENGTH = 80;
  protected static final byte IA_DATA_FC_20_RETURN_LENGTH = 102;
  public final static float BIG_ANGLE_MODIFY = 1000.0f;

  /**
   * Maps a field key to {polling offset, file-record offset, write register address}; static and
   * filled by the first constructor only, so every instance shares it.
   */
  protected static Map<Integer, int[]> dataPositions;
  /**
   * Function 20 request template reused for every file read; only the address and the three record
   * numbers change per call.
   */
  protected byte[] fileRecordCommand = new byte[26];
  /**
   * Pending write frame with its CRC, or null when no write is pending.
   */
  protected byte[] writeModeCommand;
  /**
   * Starts with function code 4 so that the first getPollingCommand call flips it and sends
   * function 3 first.
   */
  protected byte[] pollingData = new byte[]{(byte) getNetAddress(), 0x04, 0x00, 0x00, 0x00,
      IA_DATA_FC_3_LENGTH, IA_DATA_FC_3_CRC_1, IA_DATA_FC_3_CRC_2};
  /**
   * One record per sub-request of the function 20 frame; parseData overwrites them in place for
   * each reply, so holders of these objects see the latest batch.
   */
  protected Record fileRecords[];

  /**
   * Ends in polling mode, so until the mode is changed getPollingCommand(index) returns poll
   * frames rather than file reads.
   */
  public TiltViewProtocol(Record record) {

    // Set before the table is filled because the MODBUS_NET_ADDRESS entry copies this value into
    // all three columns.
    netAddressPosition = 0;
    setRecord(record);

    // Later instances skip this block and reuse the table. In the parameter area the write address
    // is the polling offset halved (BAUD_RATE100: 2 to 1, SERIAL_NUMBER: 70 to 35); the live-value
    // rows carry equal numbers in columns 0 and 2. Keys of the function 3 and 4 replies share
    // offsets such as 2 because they index different replies. SYSTEM_TIME_HMS has -1 in both read
    // columns and serves writes only. LCD_CONTRAST and LCD_BACKLIGHT are the two bytes of register
    // 36.
    if (dataPositions == null) {
      dataPositions = new HashMap<>();
      // 各列依次为: 轮询报文中的位置, 文件记录报文中的位置, 写入寄存器地址（按当前模式取值）
      dataPositions.put(RecordProperty.ABS_X, new int[]{0, 10, 0});
      dataPositions.put(RecordProperty.ABS_Y, new int[]{2, 12, 2});
      dataPositions.put(RecordProperty.OFFSET_X, new int[]{4, 4, 4});
      dataPositions.put(RecordProperty.OFFSET_Y, new int[]{6, 6, 6});

      dataPositions.put(RecordProperty.TEMPERATURE, new int[]{8, 14, 8});
      dataPositions.put(RecordProperty.BATTERY_VOLT, new int[]{10, 16, 10});
      dataPositions.put(RecordProperty.ADC_X, new int[]{12, 12, 12});
      dataPositions.put(RecordProperty.ADC_Y, new int[]{14, 14, 14});
      dataPositions.put(RecordProperty.ADC_TEMPERATURE, new int[]{16, 16, 16});
      dataPositions.put(RecordProperty.DO1_ALARM_FLAGS, new int[]{18, 18, 18});
      dataPositions.put(RecordProperty.DO2_ALARM_FLAGS, new int[]{20, 20, 20});
      dataPositions.put(RecordProperty.INSTRUMENT_TYPE, new int[]{22, 22, 22});

      dataPositions.put(RecordProperty.POWER_VOLT, new int[]{26, 22, 26});
      dataPositions.put(RecordProperty.STATE_DO1, new int[]{28, 28, 28});
      dataPositions.put(RecordProperty.STATE_DO2, new int[]{30, 30, 30});

      // 设备地址
      dataPositions.put(RecordProperty.MODBUS_NET_ADDRESS, new int[]{netAddressPosition, netAddressPosition,
          netAddressPosition});

      // ----------------TiltView参数区1----------------
      // 系统波特率
      dataPositions.put(RecordProperty.BAUD_RATE100, new int[]{2, 2, 1});
      // 系统时间
      dataPositions.put(RecordProperty.SYSTEM_TIME, new int[]{4, 0, 2});
      // 仅有写入寄存器地址
      dataPositions.put(RecordProperty.SYSTEM_TIME_HMS, new int[]{-1, -1, 3});
      // 记录间隔
      dataPositions.put(RecordProperty.RECORD_INTERVAL, new int[]{16, 16, 8});
      // x轴方向ADC校准值
      dataPositions.put(RecordProperty.CALIBRATION_ADC_X, new int[]{18, 18, 9});
      // y轴方向ADC校准值
      dataPositions.put(RecordProperty.CALIBRATION_ADC_Y, new int[]{20, 20, 10});
      // 温度传感器ADC校准值
      dataPositions.put(RecordProperty.CALIBRATION_ADC_TEMPERATURE, new int[]{22, 22, 11});
      // 温度传感器温度校准值
      dataPositions.put(RecordProperty.CALIBRATION_TEMPERATURE, new int[]{24, 24, 12});
      // 报警输出1运行模式
      dataPositions.put(RecordProperty.MODE_DO1, new int[]{26, 26, 13});
      // 报警输出2运行模式
      dataPositions.put(RecordProperty.MODE_DO2, new int[]{28, 28, 14});
      // x轴方向最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO1_X, new int[]{30, 30, 15});
      // x轴方向最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO1_X, new int[]{32, 32, 16});
      // y轴方向最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO1_Y, new int[]{34, 34, 17});
      // y轴方向最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO1_Y, new int[]{36, 36, 18});
      // 电池电压最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO1_BATTERY_VOLT, new int[]{38, 38, 19});
      // 内部温度最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO1_TEMPERATURE, new int[]{40, 40, 20});
      // 内部温度最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO1_TEMPERATURE, new int[]{42, 42, 21});
      // 报警输出1报警类型设定
      dataPositions.put(RecordProperty.DO1_ALARM_CONFIG_FLAGS, new int[]{44, 44, 22});
      // x轴方向最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO2_X, new int[]{46, 46, 23});
      // x轴方向最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO2_X, new int[]{48, 48, 24});
      // y轴方向最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO2_Y, new int[]{50, 50, 25});
      // y轴方向最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO2_Y, new int[]{52, 52, 26});
      // 电池电压最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO2_BATTERY_VOLT, new int[]{54, 54, 27});
      // 内部温度最大值报警设定值
      dataPositions.put(RecordProperty.MAX_DO2_TEMPERATURE, new int[]{56, 56, 28});
      // 内部温度最小值报警设定值
      dataPositions.put(RecordProperty.MIN_DO2_TEMPERATURE, new int[]{58, 58, 29});
      // 报警输出2报警类型设定
      dataPositions.put(RecordProperty.DO2_ALARM_CONFIG_FLAGS, new int[]{60, 60, 30});
      // x轴方向初始值
      dataPositions.put(RecordProperty.INI_X, new int[]{62, 6, 31});
      // y轴方向初始值
      dataPositions.put(RecordProperty.INI_Y, new int[]{64, 8, 32});
      // LCD显示模式
      dataPositions.put(RecordProperty.LCD_DISP_MODE, new int[]{66, 66, 33});
      // 蓝牙工作模式
      dataPositions.put(RecordProperty.BT_WORK_MODE, new int[]{68, 68, 34});
      // 试验编号
      dataPositions.put(RecordProperty.SERIAL_NUMBER, new int[]{70, 70, 35});

      // ----------------TiltView参数区2，报文地址连续-------
      // LCD的Contrast值
      dataPositions.put(RecordProperty.LCD_CONTRAST, new int[]{72, 72, 36});
      // LCD的Backlight值
      dataPositions.put(RecordProperty.LCD_BACKLIGHT, new int[]{73, 73, 36});
      // 蜂鸣器回响使能
      dataPositions.put(RecordProperty.BUZZER_ENABLE, new int[]{75, 75, 37});
      // ADC采样率Fs
      dataPositions.put(RecordProperty.ADC_FS, new int[]{76, 76, 38});
      // ADC滤波器类型
      dataPositions.put(RecordProperty.ADC_FILTER, new int[]{78, 78, 39});
    }

    // Function 20, read file record; byte 0, the device address, is set per call in
    // getPollingCommand(index).
    fileRecordCommand[1] = 20;
    // 0x15 = 21 bytes follow: three sub-requests of 7 bytes.
    fileRecordCommand[2] = 0x15;
    // Each sub-request: reference type 6 as Modbus requires for function 20, then file number 1, a
    // record number overwritten per call, and a record length of 0x10 = 16 registers.
    fileRecordCommand[3] = 0x06;
    fileRecordCommand[4] = 0x00;
    fileRecordCommand[5] = 0x01; //文件号
    fileRecordCommand[6] = 0x00;
    fileRecordCommand[7] = 0x00; //起始地址
    fileRecordCommand[8] = 0x00;
    fileRecordCommand[9] = 0x10; //读取数据长度
    // Second sub-request, same layout; its record number goes in bytes 13-14.
    fileRecordCommand[10] = 0x06;
    fileRecordCommand[11] = 0x00;
    fileRecordCommand[12] = 0x01; //文件号
    fileRecordCommand[13] = 0x00;
    fileRecordCommand[14] = 0x00; //起始地址
    fileRecordCommand[15] = 0x00;
    fileRecordCommand[16] = 0x10; //读取数据长度
    // Third sub-request; its record number goes in bytes 20-21.
    fileRecordCommand[17] = 0x06;
    fileRecordCommand[18] = 0x00;
    fileRecordCommand[19] = 0x01; //文件号
    fileRecordCommand[20] = 0x00;
    fileRecordCommand[21] = 0x00; //起始地址
    fileRecordCommand[22] = 0x00;
    fileRecordCommand[23] = 0x10; //读取数据长度
    fileRecordCommand[24] = 0x00;
    fileRecordCommand[25] = 0x00;

    fileRecords = new TiltViewFileRecord[]{new TiltViewFileRecord(), new TiltViewFileRecord(),
        new TiltViewFileRecord()};
    // 在线轮询模式
    setCurrentMode(CONNECT_MODE_POLLING);
  }

  public static int getFileReadConut() {
    return FILE_RECORDS_READ_COUNT;
  }

  public static void setFileReadConut(int val) {
    // Values above FILE_RECORDS_TOTAL_COUNT are dropped silently and the old value stays; the
    // bound is inclusive and there is no lower bound.
    if (val <= FILE_RECORDS_TOTAL_COUNT) {
      FILE_RECORDS_READ_COUNT = val;
    }
  }

  public static int getFileReadStartIdx() {
    return FILE_RECORDS_READ_Start_IDX;
  }

  public static void setFileReadStartIdx(int val) {
    // Same inclusive bound and silent drop as setFileReadConut.
    if (val <= FILE_RECORDS_TOTAL_COUNT) {
      FILE_RECORDS_READ_Start_IDX = val;
    }
  }

  @Override
  public Object getPollingCommand() {
    // Read fresh on each call, so a changed device address reaches the next frame.
    byte netAddr = (byte) getNetAddress();
    // 功能码3与功能码4交替轮询
    if (pollingData[1] == 3) {
      pollingData[1] = 4;
      pollingData[5] = IA_DATA_FC_3_LENGTH;
    } else {
      pollingData[1] = 3;
      pollingData[5] = IA_DATA_FC_4_LENGTH;
    }
    pollingData[0] = netAddr;
    // Keeps the 6 header bytes (address, function, start 0x0000, count) and appends a new CRC. The
    // frame is stored back into pollingData, so the returned array is the one whose byte 1
    // parseData reads; a caller that edits it changes which decoder parseData picks.
    return pollingData = addCRCByte(Arrays.copyOfRange(pollingData, 0, 6));
  }

  @Override
  public Object getWriteCommands() {

    // Returns a copy, so edits by the caller leave the pending frame intact; null means nothing is
    // pending.
    if (writeModeCommand != null) {
      int length = writeModeCommand.length;
      byte[] rtn = new byte[length];
      System.arraycopy(writeModeCommand, 0, rtn, 0, length);
      return rtn;
    } else {
      return writeModeCommand;
    }
  }

  @Override
  public void setWriteCommands(int paramType, long[] value, boolean isMulitAddr) {
    // Clearing returns early and leaves the current mode as it was.
    if (paramType == CLEAN_WRITE_COMMANDS) { // 重置写模式
      writeModeCommand = null;
      return;
    }
    // isMulitAddr picks function 16 over all values; otherwise function 6 uses value[0] only,
    // ignoring the other entries, and an empty array fails on value[0].
    if (isMulitAddr) {
      setWriteMulitCommands(paramType, value);
    } else {
      setWriteCommand(paramType, value[0]);
    }
    // 写模式
    setCurrentMode(CONNECT_MODE_WRITE);
  }

  /**
   * Builds a function 6 frame that writes one register; paramType must be a key of dataPositions,
   * otherwise get returns null and indexing it throws.
   */
  private void setWriteCommand(int paramType, long value) {
    byte[] rtn = new byte[6];       // 设备地址 + FC + 寄存器地址*2 + 值*2，CRC由addCRCByte追加
    // Column 2 is read directly rather than through getDataPosition, so the write address holds
    // whatever the current mode; e.g. MODE_DO1 writes register 13.
    long addr = dataPositions.get(paramType)[2];    // 写入寄存器地址

    rtn[0] = (byte) getNetAddress();                        // 设备地址
    rtn[1] = 0x06;                                            // FC
    rtn[2] = calcHighByte(addr);// IA寄存器地址
    rtn[3] = calcLowByte(addr);
    // Only two bytes of the value reach the frame, so a single write carries one 16-bit register.
    rtn[4] = calcHighByte(value);// 单寄存器值
    rtn[5] = calcLowByte(value);

    writeModeCommand = addCRCByte(rtn);
  }

  /**
   * Builds a function 16 frame writing values.length consecutive registers from paramType's write
   * address; e.g. SYSTEM_TIME with two values covers registers 2 and 3, the second being
   * SYSTEM_TIME_HMS.
   */
  private void setWriteMulitCommands(int paramType, long[] values) {

    // Size is 7 header bytes plus two per value; e.g. 2 values give 11 bytes before the CRC.
    byte[] rtn = new byte[
        6 + 1 + values.length * 2];       // 设备地址 + FC + 寄存器地址*2 + 寄存器数目*2 + 字节数*1 + 值*(N*2)，CRC由addCRCByte追加
    long addr = dataPositions.get(paramType)[2];

    rtn[0] = (byte) getNetAddress();
    rtn[1] = 0x10;
    rtn[2] = calcHighByte(addr);
    rtn[3] = calcLowByte(addr);
    // Register count in bytes 4-5, then byte 6 holds the data byte count, twice the register
    // count; one byte holds that count only up to 127 values.
    rtn[4] = calcHighByte(values.length);
    rtn[5] = calcLowByte(values.length);
    rtn[6] = (byte) (values.length * 2);

    // Values start at byte 7, two bytes each.
    int i = 7;
    for (long value : values) {
      rtn[i] = calcHighByte(value);
      rtn[i + 1] = calcLowByte(value);

      i += 2;
    }

    writeModeCommand = addCRCByte(rtn);
  }

  /**
   * 返回轮询的指令，参数为读取的日志记录编号
   */
  @Override
  public Object getPollingCommand(int index) {
    // The index matters only in file-read mode; in polling mode it is ignored and the alternating
    // poll frame is returned.
    switch (getCurrentMode()) {
      case CONNECT_MODE_POLLING:
        return getPollingCommand();
      case CONNECT_MODE_READ_FILE:
        // Three consecutive log records per frame, e.g. index 9 asks for records 9, 10 and 11, so
        // stepping the index by 3 covers the log without overlap.
        int firstRecordPos = index, secondRecordPos = index + 1, thirdRecordPos = index + 2;

        // Each record number fills its sub-request's two record-number bytes, and the same numbers
        // are stamped on fileRecords so that after parseData each record carries the number it was
        // read from.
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
        // The CRC goes right after the 21 bytes the byte count covers; the last two bytes are
        // not sent.
        return addCRCByte(Arrays.copyOfRange(fileRecordCommand, 0, 3 + IA_DATA_FC_20_LENGTH));
    }

    // Any other mode, such as write mode, gets null.
    return null;
  }

  @Override
  public Record[] getRecords() {
    // Picks the records the current mode fills: the inherited records in polling mode, the three
    // fileRecords in file-read mode, and the inherited records in any other mode.
    switch (getCurrentMode()) {
      case CONNECT_MODE_POLLING:
        return records;
      case CONNECT_MODE_READ_FILE:
        return fileRecords;
    }

    return records;
  }

  protected int getDataPosition(int name) {
    // The current mode value is used as the column index into the table, so it must be 0, 1 or 2,
    // and a key missing from the table throws; e.g. ABS_X gives 0 from column 0 (polling) and 10
    // from column 1 (file read).
    return dataPositions.get(name)[getCurrentMode()];
  }

  @Override
  public synchronized void parseData(Object data) {
    // Stored first because every field below is read from rawData by offset; the method is
    // synchronized so two replies cannot interleave in it.
    rawData = (byte[]) data;
    // The cast requires the protocol to hold a TiltViewRecord; passing it to setRecordShareField
    // also requires TiltViewRecord to be a TiltViewFileRecord.
    TiltViewRecord tr = (TiltViewRecord) record;
    // The decoder follows the last frame built: byte 1 of pollingData in polling mode (3 or 4),
    // otherwise byte 1 of fileRecordCommand, which is 20 in every mode other than polling.
    byte functionCode = getCurrentMode() == CONNECT_MODE_POLLING ? pollingData[1] : fileRecordCommand[1];

    switch (functionCode) {
    case 3:

      // Function 3 reply of 40 registers, 80 bytes; any other length returns with the record
      // unchanged. Settings are read at column 0 offsets, with angle limits scaled by 1000 and
      // temperature and battery limits by 10, e.g. raw 5000 for MAX_DO1_X becomes 5.0.
      if (rawData.length != IA_DATA_FC_4_RETURN_LENGTH) return;

      // 系统波特率，单位(Bps)
      tr.setBaudRate100(calcBaudRate());
      // 系统时间
      tr.setSystemTime(parseDate(getDataPosition(RecordProperty.SYSTEM_TIME)));
      // 记录间隔
      tr.setRecordInterval(calcRecordInterval());
      // x轴方向ADC校准值
      tr.setCalibrationAdcX(getValueByLowByte(getDataPosition(RecordProperty.CALIBRATION_ADC_X), true));
      // y轴方向ADC校准值
      tr.setCalibrationAdcY(getValueByLowByte(getDataPosition(RecordProperty.CALIBRATION_ADC_Y), true));
      // 温度传感器ADC校准值
      tr.setCalibrationAdcTemperature(getValueByLowByte(getDataPosition(RecordProperty.CALIBRATION_ADC_TEMPERATURE), true));
      // 温度传感器温度校准值
      tr.setCalibrationTemperature(getValueByLowByte(getDataPosition(RecordProperty.CALIBRATION_TEMPERATURE), true) / TEMP_MODIFY);
      // 报警输出1运行模式
      tr.setModeDo1(getValueByLowByte(getDataPosition(RecordProperty.MODE_DO1), false));
      // 报警输出2运行模式
      tr.setModeDo2(getValueByLowByte(getDataPosition(RecordProperty.MODE_DO2), false));
      // x轴方向最大值报警设定值
      tr.setMaxDo1X(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO1_X), true) / BIG_ANGLE_MODIFY);
      // x轴方向最小值报警设定值
      tr.setMinDo1X(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO1_X), true) / BIG_ANGLE_MODIFY);
      // y轴方向最大值报警设定值
      tr.setMaxDo1Y(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO1_Y), true) / BIG_ANGLE_MODIFY);
      // y轴方向最小值报警设定值
      tr.setMinDo1Y(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO1_Y), true) / BIG_ANGLE_MODIFY);
      // 电池电压最小值报警设定值
      tr.setMinDo1BatteryVolt(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO1_BATTERY_VOLT), true) / TEMP_MODIFY);
      // 内部温度最大值报警设定值
      tr.setMaxDo1Temperature(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO1_TEMPERATURE), true) / TEMP_MODIFY);
      // 内部温度最小值报警设定值
      tr.setMinDo1Temperature(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO1_TEMPERATURE), true) / TEMP_MODIFY);
      // 报警输出1报警类型设定
      int value = getValueByLowByte(getDataPosition(RecordProperty.DO1_ALARM_CONFIG_FLAGS), false);

      // Zero-pads the flag word to 16 binary digits, e.g. 5 becomes 0000000000000101, and
      // getBitData takes the seven alarm enables from it by index.
      String binaryStr = String.format("%16s", Integer.toBinaryString(value)).replace(' ', '0');
      tr.setAlarmConfigXMaxDo1(getBitData(0, binaryStr));
      tr.setAlarmConfigXMinDo1(getBitData(1, binaryStr));
      tr.setAlarmConfigYMaxDo1(getBitData(2, binaryStr));
      tr.setAlarmConfigYMinDo1(getBitData(3, binaryStr));
      tr.setAlarmConfigBatteryVoltDo1(getBitData(4, binaryStr));
      tr.setAlarmConfigTemperatureMaxDo1(getBitData(5, binaryStr));
      tr.setAlarmConfigTemperatureMinDo1(getBitData(6, binaryStr));

      // x轴方向最大值报警设定值
      tr.setMaxDo2X(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO2_X), true) / BIG_ANGLE_MODIFY);
      // x轴方向最小值报警设定值
      tr.setMinDo2X(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO2_X), true) / BIG_ANGLE_MODIFY);
      // y轴方向最大值报警设定值
      tr.setMaxDo2Y(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO2_Y), true) / BIG_ANGLE_MODIFY);
      // y轴方向最小值报警设定值
      tr.setMinDo2Y(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO2_Y), true) / BIG_ANGLE_MODIFY);
      // 电池电压最小值报警设定值
      tr.setMinDo2BatteryVolt(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO2_BATTERY_VOLT), true) / TEMP_MODIFY);
      // 内部温度最大值报警设定值
      tr.setMaxDo2Temperature(getValueByLowByte(getDataPosition(RecordProperty.MAX_DO2_TEMPERATURE), true) / TEMP_MODIFY);
      // 内部温度最小值报警设定值
      tr.setMinDo2Temperature(getValueByLowByte(getDataPosition(RecordProperty.MIN_DO2_TEMPERATURE), true) / TEMP_MODIFY);
      // 报警输出2报警类型设定
      value = getValueByLowByte(getDataPosition(RecordProperty.DO2_ALARM_CONFIG_FLAGS), false);

      // Output 2's alarm types are padded and split the same way.
      binaryStr = String.format("%16s", Integer.toBinaryString(value)).replace(' ', '0');
      tr.setAlarmConfigXMaxDo2(getBitData(0, binaryStr));
      tr.setAlarmConfigXMinDo2(getBitData(1, binaryStr));
      tr.setAlarmConfigYMaxDo2(getBitData(2, binaryStr));
      tr.setAlarmConfigYMinDo2(getBitData(3, binaryStr));
      tr.setAlarmConfigBatteryVoltDo2(getBitData(4, binaryStr));
      tr.setAlarmConfigTemperatureMaxDo2(getBitData(5, binaryStr));
      tr.setAlarmConfigTemperatureMinDo2(getBitData(6, binaryStr));

      // x轴方向初始值
      tr.setIniX(getValueByLowByte(getDataPosition(RecordProperty.INI_X), true) / BIG_ANGLE_MODIFY);
      // y轴方向初始值
      tr.setIniY(getValueByLowByte(getDataPosition(RecordProperty.INI_Y), true) / BIG_ANGLE_MODIFY);

      // LCD显示模式
      tr.setLcdDispMode(getValueByLowByte(getDataPosition(RecordProperty.LCD_DISP_MODE), false));
      // 蓝牙工作模式
      tr.setBtWorkMode(getValueByLowByte(getDataPosition(RecordProperty.BT_WORK_MODE), false));
      // 试验编号
      tr.setSerialNumber(getValueByLowByte(getDataPosition(RecordProperty.SERIAL_NUMBER), false));

      // LCD的Backlight值
      tr.setLcdBacklight(rawData[getDataPosition(RecordProperty.LCD_BACKLIGHT)]);
      // LCD的Contrast值
      tr.setLcdContrast(rawData[getDataPosition(RecordProperty.LCD_CONTRAST)]);
      // 蜂鸣器回响使能
      tr.setBuzzerEnable(rawData[getDataPosition(RecordProperty.BUZZER_ENABLE)] != 0);

      // ADC采样率Fs
      tr.setAdcFs(getValueByLowByte(getDataPosition(RecordProperty.ADC_FS), false));
      // ADC滤波器类型
      tr.setAdcFilter(getValueByLowByte(getDataPosition(RecordProperty.ADC_FILTER), false));

      break;

    case 4:

      // Function 4 reply of 16 registers, 32 bytes. Live values come next: the shared fields, then
      // offsets and ADC readings, with the instrument type read from offset 22, just before
      // POWER_VOLT at 26.
      if (rawData.length != IA_DATA_FC_3_RETURN_LENGTH) return;
      // Offset 0 because this reply holds one record; in polling mode getDataPosition supplies
      // column 0 offsets.
      setRecordShareField(tr, 0);
      // x轴方向偏移值
      tr.setOffsetX(getValueByLowByte(getDataPosition(RecordProperty.OFFSET_X), true) / BIG_ANGLE_MODIFY);
      // y轴方向偏移值
      tr.setOffsetY(getValueByLowByte(getDataPosition(RecordProperty.OFFSET_Y), true) / BIG_ANGLE_MODIFY);

      // x轴方向ADC采样值
      tr.setAdcX(getValueByLowByte(getDataPosition(RecordProperty.ADC_X), true));
      // y轴方向ADC采样值
      tr.setAdcY(getValueByLowByte(getDataPosition(RecordProperty.ADC_Y), true));
      // 温度传感器ADC采样值
      tr.setAdcTemperature(getValueByLowByte(getDataPosition(RecordProperty.ADC_TEMPERATURE), true));
      // 仪器型号
      tr.setInstrumentType(convertByteToChar(getDataPosition(RecordProperty.INSTRUMENT_TYPE), 4, true));
      // 报警输出1状态
      tr.setStateDo1(getValueByLowByte(getDataPosition(RecordProperty.STATE_DO1), false) != 0);
      // 报警输出2状态
      tr.setStateDo2(getValueByLowByte(getDataPosition(RecordProperty.STATE_DO2), false) != 0);

      break;

    case 20:

      // Function 20 reply: 102 bytes, three 34-byte record blocks; any other length is dropped.
      if (rawData.length != IA_DATA_FC_20_RETURN_LENGTH) return;

      for (int i = 0; i < fileRecords.length; i++) {
        TiltViewFileRecord fr = (TiltViewFileRecord) fileRecords[i];
        // Start of this record's block in the reply; e.g. record 2 starts at 68, so its ABS_X is
        // read at 10 + 68 = 78.
        int modifyPos = i * SINGLE_FILE_RECORD_LENGTH;

        // Column 1 offsets are relative to a block, so every read here adds modifyPos.
        setRecordShareField(fr, modifyPos);
        //系统时间
        fr.setSystemTime(parseDate1Byte(getDataPosition(RecordProperty.SYSTEM_TIME) + modifyPos));
        // x轴方向初始值
        fr.setIniX(getValueByLowByte(getDataPosition(RecordProperty.INI_X) + modifyPos, true) / ANGLE_MODIFY);
        // y轴方向初始值
        fr.setIniY(getValueByLowByte(getDataPosition(RecordProperty.INI_Y) + modifyPos, true) / ANGLE_MODIFY);

      }

      break;
    }
  }

  /**
   * Decodes the fields that live polling and log records share, reading at getDataPosition plus
   * modifyPos; called with offset 0 for the function 4 reply and with each block start for
   * function 20.
   */
  private void setRecordShareField(TiltViewFileRecord record, int modifyPos) {
    // x轴方向倾斜值
    record.setAbsX(getValueByLowByte(getDataPosition(RecordProperty.ABS_X) + modifyPos, true) / ANGLE_MODIFY);
    // y轴方向倾斜值
    record.setAbsY(getValueByLowByte(getDataPosition(RecordProperty.ABS_Y) + modifyPos, true) / ANGLE_MODIFY);
    // 内部温度
    record.setTemperature(
        getValueByLowByte(getDataPosition(RecordProperty.TEMPERATURE) + modifyPos, true) / TEMP_MODIFY);
    // 电池电压
    record
        .setBatteryVolt(getValueByLowByte(getDataPosition(RecordProperty.BATTERY_VOLT) + modifyPos, false) / TEMP_MODIFY);
    // 电源电压
    record
        .setPowerVolt(getValueByLowByte(getDataPosition(RecordProperty.POWER_VOLT) + modifyPos, false) / TEMP_MODIFY);
    // 报警输出1报警标记
    int value = getValueByLowByte(getDataPosition(RecordProperty.DO1_ALARM_FLAGS) + modifyPos, false);
    // The raw flag word is kept alongside the per-bit flags derived below.
    record.setDout1Flag(value);

    // Same 16-digit padding as the alarm configuration, e.g. 64 becomes 0000000001000000.
    String binaryStr = String.format("%16s", Integer.toBinaryString(value)).replace(' ', '0');
    record.setAlarmXMaxDo1(getBitData(0, binaryStr));
    record.setAlarmXMinDo1(getBitData(1, binaryStr));
    record.setAlarmYMaxDo1(getBitData(2, binaryStr));
    record.setAlarmYMinDo1(getBitData(3, binaryStr));
    record.setAlarmBatteryVoltDo1(getBitData(4, binaryStr));
    record.setAlarmTemperatureMaxDo1(getBitData(5, binaryStr));
    record.setAlarmTemperatureMinDo1(getBitData(6, binaryStr));
    // 报警输出2报警标记

    value = getValueByLowByte(getDataPosition(RecordProperty.DO2_ALARM_FLAGS) + modifyPos, false);
    // Output 2's raw flag word, kept and split the same way.
    record.setDout2Flag(value);

    binaryStr = String.format("%16s", Integer.toBinaryString(value)).replace(' ', '0');
    record.setAlarmXMaxDo2(getBitData(0, binaryStr));
    record.setAlarmXMinDo2(getBitData(1, binaryStr));
    record.setAlarmYMaxDo2(getBitData(2, binaryStr));
    record.setAlarmYMinDo2(getBitData(3, binaryStr));
    record.setAlarmBatteryVoltDo2(getBitData(4, binaryStr));
    record.setAlarmTemperatureMaxDo2(getBitData(5, binaryStr));
    record.setAlarmTemperatureMinDo2(getBitData(6, binaryStr));

    record
        .setPowerVolt(getValueByLowByte(getDataPosition(RecordProperty.POWER_VOLT) + modifyPos, false) / TEMP_MODIFY);
  }

  /**
   * 计算波特率，无效值返回-1
   */
  protected int calcBaudRate() {
    // Register counts in 100 bit/s units, e.g. 96 means 9600.
    int rawValue = getValueByLowByte(getDataPosition(RecordProperty.BAUD_RATE100), false);

    // Only the listed rates pass; e.g. 1152 returns 115200, while 0 or 100 returns -1.
    switch (rawValue) {
      case 12:
      case 24:
      case 48:
      case 96:
      case 192:
      case 384:
      case 576:
      case 1152:
        return rawValue * BAUD_RATE_IN_100_BIT_PRE_SEC;
      default:
        return -1;
    }
  }

  /**
   * 计算记录间隔
   */
  protected int calcRecordInterval() {
    // Returned raw, without scaling, as read at RECORD_INTERVAL's offset for the current mode.
    return getValueByLowByte(getDataPosition(RecordProperty.RECORD_INTERVAL), false);
  }

}
