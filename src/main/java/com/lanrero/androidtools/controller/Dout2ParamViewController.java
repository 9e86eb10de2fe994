/*
 * Copies the second output's alarm limits and enable flags from a TiltViewRecord into the shared
 * fields, then lets the base class show them.
 */
package com.lanrero.androidtools.controller;

import android.view.View;

import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TiltViewRecord;

/**
 * Shows the second digital output's alarm limits; MAX_DO2_X is the type passed to setParam.
 */
public class Dout2ParamViewController extends DoutParamViewController {
	public Dout2ParamViewController(View paramView) {
		super(paramView,RecordProperty.MAX_DO2_X);
		
	}
	
	@Override
	public void updateRecord(Record myRecord) {
		// Records of any other type are ignored, and the shown values stay as they were.
		if(myRecord instanceof TiltViewRecord){
			record = (TiltViewRecord)myRecord;
			this.minX = record.getMinDo2X();
			this.minY = record.getMinDo2Y();
			this.minTemperature = record.getMinDo2Temperature();
			this.minBatteryVolt = record.getMinDo2BatteryVolt();
			
			this.maxX = record.getMaxDo2X();
			this.maxY = record.getMaxDo2Y();
			this.maxTemperature = record.getMaxDo2Temperature();
			
			alarmConfigXMax = record.isAlarmConfigXMaxDo2();
			alarmConfigXMin = record.isAlarmConfigXMinDo2();
			alarmConfigYMax = record.isAlarmConfigYMaxDo2();
			alarmConfigYMin = record.isAlarmConfigYMinDo2();
			alarmConfigTemperatureMax = record.isAlarmConfigTemperatureMaxDo2();
			alarmConfigTemperatureMin = record.isAlarmConfigTemperatureMinDo2();
			alarmConfigBatteryVolt = record.isAlarmConfigBatteryVoltDo2();
			
			// The fields must be set before this call, because the base method only formats them
			// into the rows.
			super.updateRecord(myRecord);
		}
		
	}
}
