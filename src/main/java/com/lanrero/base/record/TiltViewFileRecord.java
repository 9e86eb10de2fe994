/*
 * Holds one tilt reading as a Record, with axis values, temperature, voltages and per-output alarm
 * flags that callers fill through plain setters. getModifyX and getModifyY derive each axis's
 * change as absolute minus initial. toRecordString turns the id, time, both changes and
 * temperature into one comma-separated line through FormatManager. The other fields are held for
 * callers but not written to that line.
 */
package com.lanrero.base.record;

import com.lanrero.base.system.FormatManager;

import java.util.Date;

/**
 * Tilt记录类
 */
public class TiltViewFileRecord extends Record {
    public static final String RESERVE_STRING = "255";
    /**
     * Written unformatted as the first field of toRecordString.
     */
    private int id;
    /**
     * Formatted with FormatManager.FILE_RECORD_DATE_TIME_FORMAT as the second field of the record
     * line.
     */
    private Date systemTime;
    /**
     * Baseline values that getModifyX and getModifyY subtract from absX and absY.
     */
    private float iniX;
    private float iniY;
    /**
     * Current absolute axis values; the record line writes them only as the difference from iniX
     * and iniY.
     */
    private float absX;
    private float absY;
    /**
     * Held for callers only; neither getModifyX, getModifyY nor toRecordString reads offsetX or
     * offsetY, so the axis change comes from absolute and initial values instead.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Written through formatDecimalValue as the last value of the record line; batteryVolt and
     * powerVolt below are not written.
     */
    private float temperature;
    private float batteryVolt;
    private float powerVolt;

    /**
     * DO1 alarm flags, one per limit; this class sets them only through their setters and never
     * derives them from dout1Flag or the readings.
     */
    private boolean alarmXMaxDo1;
    private boolean alarmXMinDo1;
    private boolean alarmYMaxDo1;
    private boolean alarmYMinDo1;
    private boolean alarmTemperatureMaxDo1;
    private boolean alarmTemperatureMinDo1;
    private boolean alarmBatteryVoltDo1;

    /**
     * DO2 counterparts of the flags above, also set only by callers; min and max temperature
     * appear here in the opposite order, which changes nothing since each has its own accessor.
     */
    private boolean alarmXMaxDo2;
    private boolean alarmXMinDo2;
    private boolean alarmYMaxDo2;
    private boolean alarmYMinDo2;
    private boolean alarmTemperatureMinDo2;
    private boolean alarmTemperatureMaxDo2;
    private boolean alarmBatteryVoltDo2;

    /**
     * Int flags for the two outputs, kept apart from the boolean alarms; nothing here decodes them
     * into those booleans.
     */
    private int dout1Flag;
    private int dout2Flag;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getIniX() {
        return iniX;
    }

    public void setIniX(float iniX) {
        this.iniX = iniX;
    }

    public float getIniY() {
        return iniY;
    }

    public void setIniY(float iniY) {
        this.iniY = iniY;
    }

    public float getAbsX() {
        return absX;
    }

    public void setAbsX(float absX) {
        this.absX = absX;
    }

    public float getAbsY() {
        return absY;
    }

    public void setAbsY(float absY) {
        this.absY = absY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getBatteryVolt() {
        return batteryVolt;
    }

    public void setBatteryVolt(float batteryVolt) {
        this.batteryVolt = batteryVolt;
    }

    public float getPowerVolt() {
        return powerVolt;
    }

    public void setPowerVolt(float powerVolt) {
        this.powerVolt = powerVolt;
    }

    public Date getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isAlarmXMaxDo1() {
        return alarmXMaxDo1;
    }

    public void setAlarmXMaxDo1(boolean alarmXMaxDo1) {
        this.alarmXMaxDo1 = alarmXMaxDo1;
    }

    public boolean isAlarmXMinDo1() {
        return alarmXMinDo1;
    }

    public void setAlarmXMinDo1(boolean alarmXMinDo1) {
        this.alarmXMinDo1 = alarmXMinDo1;
    }

    public boolean isAlarmYMaxDo1() {
        return alarmYMaxDo1;
    }

    public void setAlarmYMaxDo1(boolean alarmYMaxDo1) {
        this.alarmYMaxDo1 = alarmYMaxDo1;
    }

    public boolean isAlarmYMinDo1() {
        return alarmYMinDo1;
    }

    public void setAlarmYMinDo1(boolean alarmYMinDo1) {
        this.alarmYMinDo1 = alarmYMinDo1;
    }

    public boolean isAlarmTemperatureMaxDo1() {
        return alarmTemperatureMaxDo1;
    }

    public void setAlarmTemperatureMaxDo1(boolean alarmTemperatureMaxDo1) {
        this.alarmTemperatureMaxDo1 = alarmTemperatureMaxDo1;
    }

    public boolean isAlarmTemperatureMinDo1() {
        return alarmTemperatureMinDo1;
    }

    public void setAlarmTemperatureMinDo1(boolean alarmTemperatureMinDo1) {
        this.alarmTemperatureMinDo1 = alarmTemperatureMinDo1;
    }

    public boolean isAlarmBatteryVoltDo1() {
        return alarmBatteryVoltDo1;
    }

    public void setAlarmBatteryVoltDo1(boolean alarmBatteryVoltDo1) {
        this.alarmBatteryVoltDo1 = alarmBatteryVoltDo1;
    }

    public boolean isAlarmXMaxDo2() {
        return alarmXMaxDo2;
    }

    public void setAlarmXMaxDo2(boolean alarmXMaxDo2) {
        this.alarmXMaxDo2 = alarmXMaxDo2;
    }

    public boolean isAlarmXMinDo2() {
        return alarmXMinDo2;
    }

    public void setAlarmXMinDo2(boolean alarmXMinDo2) {
        this.alarmXMinDo2 = alarmXMinDo2;
    }

    public boolean isAlarmYMaxDo2() {
        return alarmYMaxDo2;
    }

    public void setAlarmYMaxDo2(boolean alarmYMaxDo2) {
        this.alarmYMaxDo2 = alarmYMaxDo2;
    }

    public boolean isAlarmYMinDo2() {
        return alarmYMinDo2;
    }

    public void setAlarmYMinDo2(boolean alarmYMinDo2) {
        this.alarmYMinDo2 = alarmYMinDo2;
    }

    public boolean isAlarmTemperatureMinDo2() {
        return alarmTemperatureMinDo2;
    }

    public void setAlarmTemperatureMinDo2(boolean alarmTemperatureMinDo2) {
        this.alarmTemperatureMinDo2 = alarmTemperatureMinDo2;
    }

    public boolean isAlarmTemperatureMaxDo2() {
        return alarmTemperatureMaxDo2;
    }

    public void setAlarmTemperatureMaxDo2(boolean alarmTemperatureMaxDo2) {
        this.alarmTemperatureMaxDo2 = alarmTemperatureMaxDo2;
    }

    public boolean isAlarmBatteryVoltDo2() {
        return alarmBatteryVoltDo2;
    }

    public void setAlarmBatteryVoltDo2(boolean alarmBatteryVoltDo2) {
        this.alarmBatteryVoltDo2 = alarmBatteryVoltDo2;
    }

    public int getDout1Flag() {
        return dout1Flag;
    }

    public void setDout1Flag(int dout1Flag) {
        this.dout1Flag = dout1Flag;
    }

    public int getDout2Flag() {
        return dout2Flag;
    }

    public void setDout2Flag(int dout2Flag) {
        this.dout2Flag = dout2Flag;
    }

    /**
     * Change in X as absolute minus initial: absX 12.5 with iniX 10.0 gives 2.5, and absX below
     * iniX gives a negative result.
     */
    public float getModifyX() {
        return getAbsX() - getIniX();
    }

    /**
     * Same rule for Y: absY 3.0 with iniY 4.5 gives -1.5.
     */
    public float getModifyY() {
        return getAbsY() - getIniY();
    }

    /**
     * Builds id,time,changeX,changeY,temperature with commas only between fields and no trailing
     * separator or line ending. For id 7, absX 12.5 and iniX 10.0 the line starts with "7,", then
     * the formatted time, then formatSec(2.5).
     */
    @Override
    public String toRecordString() {
        StringBuilder message = new StringBuilder(getId() + ",");
        message.append(FormatManager.FILE_RECORD_DATE_TIME_FORMAT.format(getSystemTime()));
        message.append(",");
        // Both axis changes go through formatSec, unlike temperature, which uses
        // formatDecimalValue.
        message.append(FormatManager.formatSec(getModifyX()));
        message.append(",");
        message.append(FormatManager.formatSec(getModifyY()));
        message.append(",");
        message.append(FormatManager.formatDecimalValue(getTemperature()));
        return message.toString();
    }

    @Override
    public void setValue(int type, Object o) {
    }

    @Override
    public Object getValue(int type) {
        return null;
    }
}
