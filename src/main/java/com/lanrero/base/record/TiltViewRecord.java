/*
 * Stores a device's readings and settings as private fields, each reached only through its own
 * getter and setter. These cover raw and calibration ADC values, two output channels Do1 and Do2
 * with their thresholds and alarm flags, and display, Bluetooth, buzzer and ADC options. No method
 * computes anything or touches a second field, so values can be set in any order and a getter
 * returns exactly what was last set. The class keeps no shared state beyond these fields and
 * overrides nothing from TiltViewFileRecord.
 */
package com.lanrero.base.record;

/**
 * Until a setter runs, fields hold Java defaults: 0 for int and float fields, false for booleans
 * and null for instrumentType, so an unset threshold reads the same as a threshold of zero.
 */
public class TiltViewRecord extends TiltViewFileRecord {
	/** 设备类型 */
	private String instrumentType;
	/** 波特率 */
	private int baudRate100;
	/** 数据记录间隔 */
	private int recordInterval;
	/** x轴ADC原始值 */
	private float adcX;
	/** y轴ADC原始值 */
	private float adcY;
	/** 内部温度ADC原始值 */
	private float adcTemperature;
	/** x轴校准ADC原始值 */
	private float calibrationAdcX;
	/** y轴校准ADC原始值 */
	private float calibrationAdcY;
	/** 内部温度校准ADC原始值 */
	private float calibrationAdcTemperature;
	/** 内部温度校准值 */
	private float calibrationTemperature;
	/** do1输出口MODE */
	private int modeDo1;
	/** do2输出口MODE */
	private int modeDo2;
	
	/** x轴最小值 */
	private float minDo1X;
	/** y轴最小值 */
	private float minDo1Y;
	/** 内部温度最小值 */
	private float minDo1Temperature;
	/** 电池电量最小值 */
	private float minDo1BatteryVolt;
	/** x轴最大值 */
	private float maxDo1X;
	/** y轴最大值 */
	private float maxDo1Y;
	/** 内部温度最大值 */
	private float maxDo1Temperature;
	/** x轴值太大报警 */
	private boolean alarmConfigXMaxDo1;
	/** x轴值太小报警 */
	private boolean alarmConfigXMinDo1;
	/** y轴值太大报警 */
	private boolean alarmConfigYMaxDo1;
	/** y轴值太小报警 */
	private boolean alarmConfigYMinDo1;
	/** 内部温度值太大报警 */
	private boolean alarmConfigTemperatureMaxDo1;
	/** 内部温度值太小报警 */
	private boolean alarmConfigTemperatureMinDo1;
	/** 电池电量太低报警 */
	private boolean alarmConfigBatteryVoltDo1;
	/** x轴值太大报警 */
	private boolean alarmConfigXMaxDo2;
	/** x轴值太小报警 */
	private boolean alarmConfigXMinDo2;
	/** y轴值太大报警 */
	private boolean alarmConfigYMaxDo2;
	/** y轴值太小报警 */
	private boolean alarmConfigYMinDo2;
	/** 内部温度值太小报警 */
	private boolean alarmConfigTemperatureMinDo2;
	/** 内部温度值太大报警 */
	private boolean alarmConfigTemperatureMaxDo2;
	/** 电池电量太低报警 */
	private boolean alarmConfigBatteryVoltDo2;
	/** x轴最小值 */
	private float minDo2X;
	/** y轴最小值 */
	private float minDo2Y;
	/** 内部温度最小值 */
	private float minDo2Temperature;
	/** 电池电量最小值 */
	private float minDo2BatteryVolt;
	/** x轴最大值 */
	private float maxDo2X;
	/** y轴最大值 */
	private float maxDo2Y;
	/** 内部温度最大值 */
	private float maxDo2Temperature;
	/** LCD显示模式 */
	private int lcdDispMode;
	/** LCD背光 */
	private int lcdBacklight;
	/** LCD对比度 */
	private int lcdContrast;
	/** 蓝牙工作模式 */
	private int btWorkMode;
	/** 序号 */
	private int serialNumber;
	/** 蜂鸣器 */
	private boolean buzzerEnable;
	/** ADC采样频率 */
	private int adcFs;
	/** ADC滤波器选择 */
	private int adcFilter;
	
	/**
	 * These two flags, one per output channel, have no description; nothing here derives them from
	 * the thresholds or alarm flags, so they change only through setStateDo1 and setStateDo2.
	 */
	private boolean stateDo1;
	private boolean stateDo2;
	
	/**
	 * Returns the raw value as stored; no calibration from calibrationAdcX or
	 * calibrationAdcTemperature is applied in this class.
	 */
	public float getAdcX() {
		return adcX;
	}
	public void setAdcX(float adcX) {
		this.adcX = adcX;
	}
	public float getAdcY() {
		return adcY;
	}
	public void setAdcY(float adcY) {
		this.adcY = adcY;
	}
	public float getAdcTemperature() {
		return adcTemperature;
	}
	public void setAdcTemperature(float adcTemperature) {
		this.adcTemperature = adcTemperature;
	}
	/**
	 * Null until setInstrumentType is called; the setter stores null or empty strings without any
	 * check.
	 */
	public String getInstrumentType() {
		return instrumentType;
	}
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	/**
	 * Kept exactly as set, with no scaling and no check against a list of rates, so zero or
	 * negative values are stored too.
	 */
	public int getBaudRate100() {
		return baudRate100;
	}
	public void setBaudRate100(int baudRate100) {
		this.baudRate100 = baudRate100;
	}
	public int getRecordInterval() {
		return recordInterval;
	}
	public void setRecordInterval(int recordInterval) {
		this.recordInterval = recordInterval;
	}
	public float getCalibrationAdcX() {
		return calibrationAdcX;
	}
	public void setCalibrationAdcX(float calibrationAdcX) {
		this.calibrationAdcX = calibrationAdcX;
	}
	public float getCalibrationAdcY() {
		return calibrationAdcY;
	}
	public void setCalibrationAdcY(float calibrationAdcY) {
		this.calibrationAdcY = calibrationAdcY;
	}
	public float getCalibrationAdcTemperature() {
		return calibrationAdcTemperature;
	}
	/**
	 * Each calibration value is its own field; setting one leaves the raw ADC values and the other
	 * calibration values unchanged.
	 */
	public void setCalibrationAdcTemperature(float calibrationAdcTemperature) {
		this.calibrationAdcTemperature = calibrationAdcTemperature;
	}
	public float getCalibrationTemperature() {
		return calibrationTemperature;
	}
	public void setCalibrationTemperature(float calibrationTemperature) {
		this.calibrationTemperature = calibrationTemperature;
	}
	/**
	 * The mode is a bare int and no allowed set of values is enforced here, so any int is
	 * accepted.
	 */
	public int getModeDo1() {
		return modeDo1;
	}
	public void setModeDo1(int modeDo1) {
		this.modeDo1 = modeDo1;
	}
	public int getModeDo2() {
		return modeDo2;
	}
	public void setModeDo2(int modeDo2) {
		this.modeDo2 = modeDo2;
	}
	public float getMinDo1X() {
		return minDo1X;
	}
	/**
	 * Min and max setters are independent, so nothing keeps minDo1X at or below maxDo1X; a swapped
	 * pair is stored as given.
	 */
	public void setMinDo1X(float minDo1X) {
		this.minDo1X = minDo1X;
	}
	public float getMinDo1Y() {
		return minDo1Y;
	}
	public void setMinDo1Y(float minDo1Y) {
		this.minDo1Y = minDo1Y;
	}
	public float getMinDo1Temperature() {
		return minDo1Temperature;
	}
	public void setMinDo1Temperature(float minDo1Temperature) {
		this.minDo1Temperature = minDo1Temperature;
	}
	/**
	 * Each channel has a battery minimum but no battery maximum, matching its single low-battery
	 * alarm flag.
	 */
	public float getMinDo1BatteryVolt() {
		return minDo1BatteryVolt;
	}
	public void setMinDo1BatteryVolt(float minDo1BatteryVolt) {
		this.minDo1BatteryVolt = minDo1BatteryVolt;
	}
	public float getMaxDo1X() {
		return maxDo1X;
	}
	public void setMaxDo1X(float maxDo1X) {
		this.maxDo1X = maxDo1X;
	}
	public float getMaxDo1Y() {
		return maxDo1Y;
	}
	public void setMaxDo1Y(float maxDo1Y) {
		this.maxDo1Y = maxDo1Y;
	}
	public float getMaxDo1Temperature() {
		return maxDo1Temperature;
	}
	public void setMaxDo1Temperature(float maxDo1Temperature) {
		this.maxDo1Temperature = maxDo1Temperature;
	}
	/**
	 * Boolean getters use the is prefix, the JavaBeans form for boolean properties; an alarm flag
	 * does not depend on whether its threshold has been set.
	 */
	public boolean isAlarmConfigXMaxDo1() {
		return alarmConfigXMaxDo1;
	}
	public void setAlarmConfigXMaxDo1(boolean alarmConfigXMaxDo1) {
		this.alarmConfigXMaxDo1 = alarmConfigXMaxDo1;
	}
	public boolean isAlarmConfigXMinDo1() {
		return alarmConfigXMinDo1;
	}
	public void setAlarmConfigXMinDo1(boolean alarmConfigXMinDo1) {
		this.alarmConfigXMinDo1 = alarmConfigXMinDo1;
	}
	public boolean isAlarmConfigYMaxDo1() {
		return alarmConfigYMaxDo1;
	}
	public void setAlarmConfigYMaxDo1(boolean alarmConfigYMaxDo1) {
		this.alarmConfigYMaxDo1 = alarmConfigYMaxDo1;
	}
	public boolean isAlarmConfigYMinDo1() {
		return alarmConfigYMinDo1;
	}
	public void setAlarmConfigYMinDo1(boolean alarmConfigYMinDo1) {
		this.alarmConfigYMinDo1 = alarmConfigYMinDo1;
	}
	public boolean isAlarmConfigTemperatureMaxDo1() {
		return alarmConfigTemperatureMaxDo1;
	}
	public void setAlarmConfigTemperatureMaxDo1(boolean alarmConfigTemperatureMaxDo1) {
		this.alarmConfigTemperatureMaxDo1 = alarmConfigTemperatureMaxDo1;
	}
	public boolean isAlarmConfigTemperatureMinDo1() {
		return alarmConfigTemperatureMinDo1;
	}
	public void setAlarmConfigTemperatureMinDo1(boolean alarmConfigTemperatureMinDo1) {
		this.alarmConfigTemperatureMinDo1 = alarmConfigTemperatureMinDo1;
	}
	public boolean isAlarmConfigBatteryVoltDo1() {
		return alarmConfigBatteryVoltDo1;
	}
	public void setAlarmConfigBatteryVoltDo1(boolean alarmConfigBatteryVoltDo1) {
		this.alarmConfigBatteryVoltDo1 = alarmConfigBatteryVoltDo1;
	}
	/**
	 * Do2 has its own seven alarm flags, so enabling an alarm on Do1 leaves the matching Do2 flag
	 * unchanged.
	 */
	public boolean isAlarmConfigXMaxDo2() {
		return alarmConfigXMaxDo2;
	}
	public void setAlarmConfigXMaxDo2(boolean alarmConfigXMaxDo2) {
		this.alarmConfigXMaxDo2 = alarmConfigXMaxDo2;
	}
	public boolean isAlarmConfigXMinDo2() {
		return alarmConfigXMinDo2;
	}
	public void setAlarmConfigXMinDo2(boolean alarmConfigXMinDo2) {
		this.alarmConfigXMinDo2 = alarmConfigXMinDo2;
	}
	public boolean isAlarmConfigYMaxDo2() {
		return alarmConfigYMaxDo2;
	}
	public void setAlarmConfigYMaxDo2(boolean alarmConfigYMaxDo2) {
		this.alarmConfigYMaxDo2 = alarmConfigYMaxDo2;
	}
	public boolean isAlarmConfigYMinDo2() {
		return alarmConfigYMinDo2;
	}
	public void setAlarmConfigYMinDo2(boolean alarmConfigYMinDo2) {
		this.alarmConfigYMinDo2 = alarmConfigYMinDo2;
	}
	/**
	 * The Do2 temperature min accessors come before max, the reverse of Do1; order has no effect
	 * since each method touches only its own field.
	 */
	public boolean isAlarmConfigTemperatureMinDo2() {
		return alarmConfigTemperatureMinDo2;
	}
	public void setAlarmConfigTemperatureMinDo2(boolean alarmConfigTemperatureMinDo2) {
		this.alarmConfigTemperatureMinDo2 = alarmConfigTemperatureMinDo2;
	}
	public boolean isAlarmConfigTemperatureMaxDo2() {
		return alarmConfigTemperatureMaxDo2;
	}
	public void setAlarmConfigTemperatureMaxDo2(boolean alarmConfigTemperatureMaxDo2) {
		this.alarmConfigTemperatureMaxDo2 = alarmConfigTemperatureMaxDo2;
	}
	public boolean isAlarmConfigBatteryVoltDo2() {
		return alarmConfigBatteryVoltDo2;
	}
	public void setAlarmConfigBatteryVoltDo2(boolean alarmConfigBatteryVoltDo2) {
		this.alarmConfigBatteryVoltDo2 = alarmConfigBatteryVoltDo2;
	}
	/**
	 * Do2 mirrors the seven Do1 thresholds, again with no check between a min and its max.
	 */
	public float getMinDo2X() {
		return minDo2X;
	}
	public void setMinDo2X(float minDo2X) {
		this.minDo2X = minDo2X;
	}
	public float getMinDo2Y() {
		return minDo2Y;
	}
	public void setMinDo2Y(float minDo2Y) {
		this.minDo2Y = minDo2Y;
	}
	public float getMinDo2Temperature() {
		return minDo2Temperature;
	}
	public void setMinDo2Temperature(float minDo2Temperature) {
		this.minDo2Temperature = minDo2Temperature;
	}
	public float getMinDo2BatteryVolt() {
		return minDo2BatteryVolt;
	}
	public void setMinDo2BatteryVolt(float minDo2BatteryVolt) {
		this.minDo2BatteryVolt = minDo2BatteryVolt;
	}
	public float getMaxDo2X() {
		return maxDo2X;
	}
	public void setMaxDo2X(float maxDo2X) {
		this.maxDo2X = maxDo2X;
	}
	public float getMaxDo2Y() {
		return maxDo2Y;
	}
	public void setMaxDo2Y(float maxDo2Y) {
		this.maxDo2Y = maxDo2Y;
	}
	public float getMaxDo2Temperature() {
		return maxDo2Temperature;
	}
	public void setMaxDo2Temperature(float maxDo2Temperature) {
		this.maxDo2Temperature = maxDo2Temperature;
	}
	/**
	 * Display mode, backlight and contrast are plain ints with no range clamp, so out-of-range
	 * values reach the record unchanged.
	 */
	public int getLcdDispMode() {
		return lcdDispMode;
	}
	public void setLcdDispMode(int lcdDispMode) {
		this.lcdDispMode = lcdDispMode;
	}
	public int getLcdBacklight() {
		return lcdBacklight;
	}
	public void setLcdBacklight(int lcdBacklight) {
		this.lcdBacklight = lcdBacklight;
	}
	public int getLcdContrast() {
		return lcdContrast;
	}
	public void setLcdContrast(int lcdContrast) {
		this.lcdContrast = lcdContrast;
	}
	/**
	 * Any int is accepted as the Bluetooth work mode; no mapping to named modes exists here.
	 */
	public int getBtWorkMode() {
		return btWorkMode;
	}
	public void setBtWorkMode(int btWorkMode) {
		this.btWorkMode = btWorkMode;
	}
	/**
	 * Stored as an int, so a serial number with leading zeros or letters has to be turned into a
	 * number before it is set.
	 */
	public int getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
	public boolean isBuzzerEnable() {
		return buzzerEnable;
	}
	public void setBuzzerEnable(boolean buzzerEnable) {
		this.buzzerEnable = buzzerEnable;
	}
	/**
	 * Sampling frequency and filter choice are stored as given; no relation between them is
	 * checked.
	 */
	public int getAdcFs() {
		return adcFs;
	}
	public void setAdcFs(int adcFs) {
		this.adcFs = adcFs;
	}
	public int getAdcFilter() {
		return adcFilter;
	}
	public void setAdcFilter(int adcFilter) {
		this.adcFilter = adcFilter;
	}
	/**
	 * Reading or setting Do1's state does not touch Do2's state or any alarm flag.
	 */
	public boolean isStateDo1() {
		return stateDo1;
	}
	public void setStateDo1(boolean stateDo1) {
		this.stateDo1 = stateDo1;
	}
	public boolean isStateDo2() {
		return stateDo2;
	}
	/**
	 * Like every other setter it overwrites the previous value and returns nothing, so callers
	 * cannot tell whether the value changed.
	 */
	public void setStateDo2(boolean stateDo2) {
		this.stateDo2 = stateDo2;
	}
	

}
