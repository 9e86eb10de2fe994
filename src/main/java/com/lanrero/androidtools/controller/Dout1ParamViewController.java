/*
 * Copies the first output's alarm limits and enable flags from a TiltViewRecord into the shared
 * fields, then lets the base class show them.
 */
package com.lanrero.androidtools.controller;

import android.view.View;

import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TiltViewRecord;

/**
 * Shows the first digital output's alarm limits; MAX_DO1_X is the type passed to setParam.
 */
public class Dout1ParamViewController extends DoutParamViewController {
	public Dout1ParamViewController(View paramView) {
		super(paramView,RecordProperty.MAX_DO1_X);
		
	}
	
	@Override
	public void updateRecord(Record myRecord) {
		// Records of any other type are ignored, and the shown values stay as they were.
		if(myRecord instanceof TiltViewRecord){
			record = (TiltViewRecord)myRecord;
			this.minX = record.getMinDo1X();
			this.minY = record.getMinDo1Y();
			this.minTemperature = record.getMinDo1Temperature();
			this.minBatteryVolt = record.getMinDo1BatteryVolt();
			
			this.maxX = record.getMaxDo1X();
			this.maxY = record.getMaxDo1Y();
			this.maxTemperature = record.getMaxDo1Temperature();
			
			alarmConfigXMax = record.isAlarmConfigXMaxDo1();
			alarmConfigXMin = record.isAlarmConfigXMinDo1();
			alarmConfigYMax = record.isAlarmConfigYMaxDo1();
			alarmConfigYMin = record.isAlarmConfigYMinDo1();
			alarmConfigTemperatureMax = record.isAlarmConfigTemperatureMaxDo1();
			alarmConfigTemperatureMin = record.isAlarmConfigTemperatureMinDo1();
			alarmConfigBatteryVolt = record.isAlarmConfigBatteryVoltDo1();

			
			// The fields must be set before this call, because the base method only formats them
			// into the rows.
			super.updateRecord(myRecord);
		}
		
	}
}
