/*
 * Gathers the integer property codes and the default values used for record properties in one
 * constant holder with no instances or state. The codes run from 0x00 to 0x5e with no gaps and no
 * repeats. A few are declared out of numeric order, so check a new code against the whole list,
 * not just the line above it. FLOAT_DEF_VALUE and INT_DEF_VALUE give zero defaults, while the
 * serial number has its own negative default.
 */
package com.lanrero.base.record;

/**
 * Property类型定义、缺省值定义
 */
public class RecordProperty {
    /**
     * Zero defaults for float and int properties; they equal Java's own primitive field defaults,
     * so an unset field and an explicit default read the same.
     */
    public static final float FLOAT_DEF_VALUE = 0.0f;
    public static final int INT_DEF_VALUE = 0;

    /**
     * Property type codes start here; each name maps to one distinct int, and two names sharing a
     * value would be indistinguishable wherever properties are told apart by code.
     */
    public static final int ABS_X = 0x00;
    public static final int ABS_Y = 0x01;
    public static final int OFFSET_X = 0x02;
    public static final int OFFSET_Y = 0x03;
    public static final int TEMPERATURE = 0x04;
    public static final int BATTERY_VOLT = 0x05;
    public static final int ADC_X = 0x06;
    public static final int ADC_Y = 0x07;
    public static final int ADC_TEMPERATURE = 0x08;
    public static final int DO1_ALARM_FLAGS = 0x09;
    public static final int DO2_ALARM_FLAGS = 0x0A;
    public static final int INSTRUMENT_TYPE = 0x0b;
    public static final int POWER_VOLT = 0x0c;
    public static final int STATE_DO1 = 0x0d;
    public static final int STATE_DO2 = 0x0e;
    public static final int MODBUS_NET_ADDRESS = 0x0f;
    public static final int BAUD_RATE100 = 0x10;
    public static final int SYSTEM_TIME = 0x11;
    public static final int RECORD_INTERVAL = 0x12;
    public static final int CALIBRATION_ADC_X = 0x13;
    public static final int CALIBRATION_ADC_Y = 0x14;
    public static final int CALIBRATION_ADC_TEMPERATURE = 0x15;
    public static final int CALIBRATION_TEMPERATURE = 0x16;
    public static final int MODE_DO1 = 0x17;
    public static final int MODE_DO2 = 0x18;
    public static final int MAX_DO1_X = 0x19;
    public static final int MIN_DO1_X = 0x1a;
    public static final int MAX_DO1_Y = 0x1b;
    public static final int MIN_DO1_Y = 0x1c;
    public static final int MIN_DO1_BATTERY_VOLT = 0x1d;
    public static final int MAX_DO1_TEMPERATURE = 0x1e;
    public static final int MIN_DO1_TEMPERATURE = 0x1f;
    public static final int DO1_ALARM_CONFIG_FLAGS = 0x20;
    public static final int MAX_DO2_X = 0x21;
    public static final int MIN_DO2_X = 0x22;
    public static final int MAX_DO2_Y = 0x23;
    public static final int MIN_DO2_Y = 0x24;
    public static final int MIN_DO2_BATTERY_VOLT = 0x25;
    public static final int MAX_DO2_TEMPERATURE = 0x26;
    public static final int MIN_DO2_TEMPERATURE = 0x27;
    public static final int DO2_ALARM_CONFIG_FLAGS = 0x28;
    public static final int INI_X = 0x29;
    public static final int INI_Y = 0x2a;
    public static final int LCD_DISP_MODE = 0x2b;
    public static final int BT_WORK_MODE = 0x2c;
    public static final int SERIAL_NUMBER = 0x2d;
    public static final int LCD_CONTRAST = 0x2e;
    public static final int LCD_BACKLIGHT = 0x2f;
    public static final int BUZZER_ENABLE = 0x30;
    public static final int ADC_FS = 0x31;
    public static final int ADC_FILTER = 0x32;
    public static final int ALARM_BATTERY = 0x33;
    public static final int ALARM_TEMPERATURE_MAX = 0x34;
    public static final int ALARM_TEMPERATURE_MIN = 0x35;
    /**
     * The next six lines cover 0x36 to 0x3b out of sequence: 0x39 to 0x3b come first, then SNR,
     * NOISE_FREQUENCY and READING_FREQUENCY count down from 0x38 to 0x36, so READING_FREQUENCY is
     * the numeric successor of ALARM_TEMPERATURE_MIN at 0x35.
     */
    public static final int IS_SENSOR_ON = 0x39;
    public static final int IS_THERMISTOR_ON = 0x3a;
    public static final int RMS = 0x3b;
    public static final int SNR = 0x38;
    public static final int NOISE_FREQUENCY = 0x37;
    public static final int READING_FREQUENCY = 0x36;
    public static final int MAX_FREQUENCY = 0x3c;
    public static final int MIN_FREQUENCY = 0x3d;
    public static final int SNR_THRESHOLD = 0x3e;
    public static final int READING_RETRY_THRESHOLD = 0x3f;
    public static final int CHANNEL_IA_DATA_FC_3 = 0x40;
    public static final int CHANNEL_IA_DATA_FC_4 = 0x41;
    public static final int VOLT_AMPLITUDE = 0x42;
    /**
     * START_SCANNING_CHANNEL is 0x44 and the following IS_SCANNING_START is 0x43, so these two are
     * swapped in numeric order; END_SCANNING_CHANNEL resumes at 0x45.
     */
    public static final int START_SCANNING_CHANNEL = 0x44;
    public static final int IS_SCANNING_START = 0x43;
    public static final int END_SCANNING_CHANNEL = 0x45;
    public static final int PRE_LOG_TIME = 0x46;
    public static final int CHANNEL = 0x47;
    public static final int RECORD_LIST = 0x48;
    public static final int DEVICE_NAME = 0x49;
    public static final int RECORD = 0x4a;
    public static final int EMAIL = 0x4b;
    public static final int ID = 0x4c;
    /**
     * A separate key from MODBUS_NET_ADDRESS at 0x0f; the two codes are not interchangeable.
     */
    public static final int MODBUS_NET_ADDRESS_WRITE = 0x4d;
    public static final int EVENT_TIME = 0x4e;
    public static final int EEWS_CONNECTION_STATE = 0x4f;
    public static final int EEWS_INTENSITY = 0x50;
    public static final int EEWS_COUNT_DOWN_SEC = 0x51;
    public static final int RICHTER_SCALE = 0x52;
    public static final int REPORT_ORDERING = 0x53;
    public static final int ARRIVAL_COUNTDOWN = 0x54;
    public static final int FORECAST_LEVEL = 0x55;
    public static final int LOCATION = 0x56;
    public static final int EPICENTER_DEPTH = 0x57;
    public static final int LIE_IN = 0x58;
    public static final int LIE_IN_DESCRIPTION = 0x59;
    public static final int EPICENTER = 0x5a;
    public static final int MESSAGE = 0x5b;
    public static final int TOPIC = 0x5c;
    public static final int RAIN_FALL = 0x5d;
    /**
     * Highest code in the list; a new property taking 0x5f keeps the range gap-free.
     */
    public static final int SYSTEM_TIME_HMS = 0x5e;

    /**
     * Set to -1 rather than INT_DEF_VALUE, so an unset serial number does not read the same as a
     * serial of 0.
     */
    public static final int SERIAL_NUMBER_DEF_VALUE = -1;
}
