/*
 * Holds one temperature reading plus its over-maximum and under-minimum alarm flags, layered on a
 * PartsRecord built from a given Record; the values stay 0.0 and false until their setters run.
 */
package com.lanrero.base.record;

/**
 * 温度记录
 */
public class TemperatureRecord extends PartsRecord {
    private float temperature;
    private boolean alarmMax;
    private boolean alarmMin;

    public TemperatureRecord(Record record) {
        super(record);
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean isAlarmMax() {
        return alarmMax;
    }

    public void setAlarmMax(boolean alarmMax) {
        this.alarmMax = alarmMax;
    }

    public boolean isAlarmMin() {
        return alarmMin;
    }

    public void setAlarmMin(boolean isMinAlarm) {
        this.alarmMin = isMinAlarm;
    }

}
