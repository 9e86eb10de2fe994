/*
 * Shows a digital output's alarm settings in a nine-row list: minimum and maximum limits for angle
 * X, angle Y and temperature, and a minimum-only battery limit, each with an ON/OFF flag.
 * Subclasses fill the protected fields from a record and then call updateRecord here to format
 * them. setOpenType opens an edit dialog for the minimum or the maximum side. On OK, that dialog
 * sends a single 14-float array through ParamContext.setParam, with the edited side from the
 * dialog and the other side from the current fields.
 */
package com.lanrero.androidtools.controller;

import android.view.View;
import android.widget.Button;

import com.lanrero.androidtools.adapter.GeneralItemRecordAdapter;
import com.lanrero.base.record.ItemRecord;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.RecordProperty;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;
import com.callenor.android.ui.XYTempBatSetter;
import com.callenor.android.ui.XYTempSetter;

import java.util.ArrayList;

public abstract class DoutParamViewController extends ParameterViewController {
	protected float minX;

	protected float minY;

	protected float minTemperature;
	
	protected float minBatteryVolt;
	
	protected float maxX;

	protected float maxY;

	protected float maxTemperature;

	protected boolean alarmConfigXMax;

	protected boolean alarmConfigXMin;

	protected boolean alarmConfigYMax;

	protected boolean alarmConfigYMin;

	protected boolean alarmConfigTemperatureMax;

	protected boolean alarmConfigTemperatureMin;
	
	protected boolean alarmConfigBatteryVolt;
	
	/**
	 * Parameter id sent with each setParam call; each subclass passes its own output's id.
	 */
	private int type=RecordProperty.MAX_DO1_X;
	
	/**
	 * The row order must match the indices in updateRecord: minimum header, X, Y, temperature,
	 * battery, then maximum header, X, Y, temperature. With a null view, no rows or adapter are
	 * built.
	 */
	public DoutParamViewController(View paramView,int type) {
		super(paramView);
		
		this.type = type;
		
		if (paramView != null) {
			itemRecords = new ArrayList<ItemRecord>();
			
			itemRecords.add(new ItemRecord(context.getString(R.string.minimal_alarm), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_x), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_y), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.temp), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.battery), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.maximal_alarm), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_x), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_y), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.temp), null));

			itemRecordAdapter = new GeneralItemRecordAdapter(context,R.layout.item_record,itemRecords);
			this.paramView.setAdapter(itemRecordAdapter);
		}
	}
	
	@Override
	public void setOpenType(final int id) {
		// Only the two header rows open a dialog; the value rows do nothing.
		switch (id) {
		case MIN_ALARM_POS:
			showMinAlarmDialog();
			break;
		case MAX_ALARM_POS:
			showMaxAlarmDialog();
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
			
			break;
		}
		
	}
	
	protected void showMinAlarmDialog(){
		// The minimum dialog edits four values and four flags, including battery, which has no
		// maximum.
		final XYTempBatSetter setter = new XYTempBatSetter(context, R.layout.x_y_temp_bat_flags_setter);
		addController(R.layout.simple_setter_dialog, setter);
		
		setter.setX(minX);
		setter.setY(minY);
		setter.setTemp(minTemperature);
		setter.setBat(minBatteryVolt);

		
		setter.setxEnable(alarmConfigXMin ? 1 : 0);
		setter.setyEnable(alarmConfigYMin ? 1 : 0);
		setter.setTempEnable(alarmConfigTemperatureMin ? 1 : 0);
		setter.setBatEnable(alarmConfigBatteryVolt ? 1 : 0);

		Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If befireWrite returns false, nothing is sent and the dialog stays open.
				if(!befireWrite(setter))
					return;
				
				// The slot layout is the same in both dialogs: 0 max X, 1 min X, 2 max Y, 3 min Y,
				// 4 battery, 5 max temperature, 6 min temperature, then the flags for min
				// temperature, max temperature, battery, min Y, max Y, min X and max X. Here the
				// minimum slots come from the setter.
				float[] rtn = new float[14];
				rtn[0] = maxX;
				rtn[1] = setter.getX();
				rtn[2] = maxY;
				rtn[3] = setter.getY();
				rtn[4] = setter.getBat();
				rtn[5] = maxTemperature;
				rtn[6] = setter.getTemp();
				rtn[7] = setter.getTempEnable();
				rtn[8] = alarmConfigTemperatureMax ? 1 : 0;
				rtn[9] = setter.getBatEnable();
				rtn[10] = setter.getyEnable();
				rtn[11] = alarmConfigYMax ? 1 : 0;
				rtn[12] = setter.getxEnable();
				rtn[13] = alarmConfigXMax ? 1 : 0;

				// If the context is not a ParamContext, nothing is sent, but the dialog still
				// closes.
				if (context instanceof ParamContext) {
					final ParamContext pc = (ParamContext) context;
					
					pc.setParam(type,rtn);
				}
				
				// The fields stay unchanged; the list shows the new limits only after a later
				// updateRecord.
				mDialog.dismiss();
			}
		});
		
		showDialog(R.string.minimal_alarm);
	}
	
	protected void showMaxAlarmDialog(){
		// The maximum dialog has no battery field, so the battery value and flag are carried over
		// from the minimum fields.
		final XYTempSetter setter = new XYTempSetter(context,R.layout.x_y_temp_flags_setter);
		addController(R.layout.simple_setter_dialog, setter);
		
		setter.setX(maxX);
		setter.setY(maxY);
		setter.setTemp(maxTemperature);
		setter.setxEnable(alarmConfigXMax ? 1 : 0);
		setter.setyEnable(alarmConfigYMax ? 1 : 0);
		setter.setTempEnable(alarmConfigTemperatureMax ? 1 : 0);
		
		Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!befireWrite(setter))
					return;
				
				// Same slot layout as the minimum dialog, but here the maximum slots come from the
				// setter.
				float[] rtn = new float[14];
				rtn[0] = setter.getX();
				rtn[1] = minX;
				rtn[2] = setter.getY();
				rtn[3] = minY;
				rtn[4] = minBatteryVolt;
				rtn[5] = setter.getTemp();
				rtn[6] = minTemperature;
				rtn[7] = alarmConfigTemperatureMin ? 1 : 0;
				rtn[8] = setter.getTempEnable();
				rtn[9] = alarmConfigBatteryVolt ? 1 : 0;
				rtn[10] = alarmConfigYMin ? 1 : 0;
				rtn[11] = setter.getyEnable();
				rtn[12] = alarmConfigXMin ? 1 : 0;
				rtn[13] = setter.getxEnable();

				if (context instanceof ParamContext) {
					final ParamContext pc = (ParamContext) context;
					pc.setParam(type,rtn);
				}
				
				mDialog.dismiss();
			}
		});
		
		showDialog(R.string.maximal_alarm);
	}
	
	/**
	 * Only formats fields a subclass has already set; the header rows get empty values.
	 */
	@Override
	public void updateRecord(Record myRecord) {
		if(myRecord instanceof TiltViewRecord){
			record = (TiltViewRecord)myRecord;
			if(itemRecords != null && record != null){

				itemRecords.get(MIN_ALARM_POS).setValue("");
				// Angles go through formatSecString and battery through formatVoltValue;
				// temperatures print as raw floats, so -10 with its flag set shows as "-10.0 ℃
				// (ON)".
				itemRecords.get(1).setValue(FormatManager.formatSecString(minX) + " (" + getBooleanStr(alarmConfigXMin) + ")");
				itemRecords.get(2).setValue(FormatManager.formatSecString(minY) + " (" + getBooleanStr(alarmConfigYMin) + ")");
				itemRecords.get(3).setValue(minTemperature + " ℃ (" + getBooleanStr(alarmConfigTemperatureMin) + ")");
				itemRecords.get(4).setValue(FormatManager.formatVoltValue(minBatteryVolt) + " (" + getBooleanStr(alarmConfigBatteryVolt) + ")");
				itemRecords.get(MAX_ALARM_POS).setValue("");
				itemRecords.get(6).setValue(FormatManager.formatSecString(maxX) + " (" + getBooleanStr(alarmConfigXMax) + ")");
				itemRecords.get(7).setValue(FormatManager.formatSecString(maxY) + " (" + getBooleanStr(alarmConfigYMax) + ")");
				itemRecords.get(8).setValue(maxTemperature + " ℃ (" + getBooleanStr(alarmConfigTemperatureMax) + ")");
				
				// Redraws the list once, after all nine rows are updated.
				itemRecordAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private String getBooleanStr(boolean value){
		return value ? "ON" : "OFF";
	}
}
