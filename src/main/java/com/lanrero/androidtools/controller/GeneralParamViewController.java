/*
 * Shows the device's general settings as a fixed list of labelled rows and opens an editing dialog
 * when a group header row is tapped. The constructor builds 25 rows whose positions match the
 * *_POS constants of the base class. updateRecord fills the value rows from a TiltViewRecord,
 * gives header rows an empty value and refreshes the adapter. setOpenType is reached through the
 * base class's row-click handler and picks a dialog by position. Each dialog is seeded from the
 * stored record and, on OK, hands packed values to the hosting context through
 * ParamContext.setParam, so updateRecord must have stored a record before any dialog opens.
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
import com.callenor.android.ui.AdcSetter;
import com.callenor.android.ui.AutoXYSetter;
import com.callenor.android.ui.BluetoothSetter;
import com.callenor.android.ui.DateTimePicker;
import com.callenor.android.ui.LCDSetter;
import com.callenor.android.ui.OthersSetter;
import com.callenor.android.ui.XYTempSetter;

import java.util.ArrayList;
import java.util.Date;

public class GeneralParamViewController extends ParameterViewController {

	/**
	 * Rows are built only when a view is given. With null, itemRecords and the adapter stay null,
	 * and updateRecord then only stores the record. The order of the adds is the row layout: the
	 * fixed indexes in updateRecord and the *_POS constants must move together if a row is
	 * inserted or removed.
	 */
	public GeneralParamViewController(View paramView) {
		super(paramView);
		if (paramView != null) {
			itemRecords = new ArrayList<ItemRecord>();
			// Row 0 is the system-time header (SYSTEM_TIME_POS) and row 1, under the same label,
			// carries the formatted time value; row 0's value is never set.
			itemRecords.add(new ItemRecord(context.getString(R.string.sys_time),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.sys_time),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.lcd),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.disp_mode),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.backlight),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.contrast),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.bluetooth),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.baud_rate),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.mode),
					null));
			itemRecords.add(new ItemRecord(
					context.getString(R.string.calibration_adc), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_x),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.angle_y),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.temp),
					null));
			itemRecords.add(new ItemRecord(
					context.getString(R.string.initial_value), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.ini_x),
					null));
			itemRecords.add(new ItemRecord(context.getString(R.string.ini_y),
					null));
			// Row 16 (ADC_POS) is a header whose label joins two strings, the same text later used
			// as the ADC dialog's title.
			itemRecords.add(new ItemRecord(context.getString(R.string.adc)
					+ " & " + context.getString(R.string.record_interval), null));
			itemRecords.add(new ItemRecord(
					context.getString(R.string.fs), null));
			itemRecords.add(new ItemRecord(
					context.getString(R.string.filter), null));
			itemRecords.add(new ItemRecord(
					context.getString(R.string.record_interval), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.other), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.sn), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.buzzer), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.mode_dout1), null));
			itemRecords.add(new ItemRecord(context.getString(R.string.mode_dout2), null));
			itemRecordAdapter = new GeneralItemRecordAdapter(context,
					R.layout.item_record, itemRecords);
			// Giving the list its adapter is what produces the rows that feed onItemClick, which
			// the base constructor registered on this view.
			this.paramView.setAdapter(itemRecordAdapter);
		}
	}

	@Override
	public void updateRecord(Record myRecord) {
		// A record of any other type is ignored, and the previously stored record stays in place.
		if (!(myRecord instanceof TiltViewRecord))
			return;
		record = (TiltViewRecord) myRecord;
		if (itemRecords != null && record != null) {
			// Indexes mirror the constructor's add order. Header rows (LCD_POS, BT_POS,
			// CALIBRATION_ADC_POS, INI_POS, ADC_POS, OTHERS_POS) get an empty value so only their
			// label shows.
			itemRecords.get(1).setValue(
					FormatManager.formatDateTImelValue(record.getSystemTime()
							.getTime()));
			itemRecords.get(LCD_POS).setValue("");
			itemRecords.get(3).setValue(record.getLcdDispMode());
			itemRecords.get(4).setValue(record.getLcdBacklight());
			itemRecords.get(5).setValue(record.getLcdContrast());
			itemRecords.get(BT_POS).setValue("");
			itemRecords.get(7).setValue(record.getBaudRate100());
			itemRecords.get(8).setValue(record.getBtWorkMode());
			itemRecords.get(CALIBRATION_ADC_POS).setValue("");
			itemRecords.get(10).setValue(record.getCalibrationAdcX());
			itemRecords.get(11).setValue(record.getCalibrationAdcY());
			itemRecords.get(12).setValue(record.getCalibrationAdcTemperature());
			itemRecords.get(INI_POS).setValue("");
			// Initial X and Y are shown through FormatManager.formatSecString, while most other
			// rows take the record's value as it is.
			itemRecords.get(14).setValue(
					FormatManager.formatSecString(record.getIniX()));
			itemRecords.get(15).setValue(
					FormatManager.formatSecString(record.getIniY()));
			
			itemRecords.get(ADC_POS).setValue("");
			itemRecords.get(17).setValue(record.getAdcFs());
			itemRecords.get(18).setValue(record.getAdcFilter());
			itemRecords.get(19).setValue(record.getRecordInterval());
			
			itemRecords.get(OTHERS_POS).setValue("");
			itemRecords.get(21).setValue(record.getSerialNumber());
			itemRecords.get(22).setValue(record.isBuzzerEnable());
			itemRecords.get(23).setValue(record.getModeDo1());
			itemRecords.get(24).setValue(record.getModeDo2());
			
			// Rows are changed in place, so the adapter must be told to redraw or the list keeps
			// showing old values.
			itemRecordAdapter.notifyDataSetChanged();

			// 更新自动数据
			if (currentUpdater != null) {
				// An open auto-updating editor gets live readings chosen by the row that opened
				// it: current ADC X/Y for calibration, absolute X/Y for the initial value. For any
				// other row, values stays null and is passed as null.
				Object[] values = null;
				switch (currentUpdaterId) {
				case CALIBRATION_ADC_POS:
					values = new Float[] { record.getAdcX(),record.getAdcY() };
					break;
				case INI_POS:
					values = new Float[] { record.getAbsX(),record.getAbsY() };
					break;
				}
				currentUpdater.autoUpdate(values);
			}
		}
	}

	@Override
	public void setOpenType(int id) {
		// Only header positions open a dialog; value rows, including row 1, fall to the default
		// and do nothing.
		switch (id) {
		case SYSTEM_TIME_POS:
			showDateTimeDialog();
			break;
		case LCD_POS:
			showLcdSetterDialog();
			break;
		case BT_POS:
			showBtSetterDialog();
			break;
		case CALIBRATION_ADC_POS:
			showCalADCSetterDialog();
			break;
		case INI_POS:
			showIniSetterDialog();
			break;
		case ADC_POS:
			showAdcSetterDialog();
			break;
		case OTHERS_POS:
			showOthersSetterDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示日期时间设定窗口
	 */
	private void showDateTimeDialog() {
		// addController must run first because it creates the mDialog and mDialogView that the
		// button lookups below read.
		final DateTimePicker setter = new DateTimePicker(context);
		addController(R.layout.date_time_dialog, setter);
		String timeS = android.provider.Settings.System.getString(
				context.getContentResolver(),
				android.provider.Settings.System.TIME_12_24);
		// Only a setting that is present and not "12" gives a 24-hour picker. For example, "24"
		// gives true, while a missing setting (null) or "12" gives false.
		boolean is24h = (timeS == null || timeS.equals("12")) ? false : true;

		Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setter.clearFocus();
				long dateTime = setter.getDateTimeMillis();
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// SYSTEM_TIME takes the picked moment as a Date.
					pc.setParam(RecordProperty.SYSTEM_TIME, new Date(dateTime));
				}
				// The time is written in one immediate call, so the dialog closes right away,
				// unlike the Bluetooth, ADC and others dialogs, which wait for a delayed second
				// write.
				mDialog.dismiss();
			}
		});
		Button resetBtn = (Button) mDialogView.findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setter.reset();
			}
		});

		setter.setIs24HourView(is24h);
		showDialog(R.string.sys_time);
	}

	/**
	 * Seeds the setter from the stored record, which must be non-null; onItemClick refuses to open
	 * a dialog while record is null.
	 */
	private void showLcdSetterDialog() {
		final LCDSetter setter = new LCDSetter(context);
		addController(R.layout.simple_setter_dialog, setter);
		setter.setDispMode(record.getLcdDispMode());
		setter.setBacklight(record.getLcdBacklight());
		setter.setContrast(record.getLcdContrast());

		Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// LCD_DISP_MODE is sent five values in this order: display mode, Bluetooth work mode,
				// serial number, contrast, backlight. The work mode and serial number come
				// unchanged from the record.
				setter.clearFocus();
				// 打包数据
				int[] rtn = { setter.getDispMode(), record.getBtWorkMode(),
						record.getSerialNumber(), setter.getContrast(),
						setter.getBacklight() };
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					pc.setParam(RecordProperty.LCD_DISP_MODE, rtn);
				}
				mDialog.dismiss();
			}
		});
		showDialog(R.string.lcd_setting);
	}

	private void showBtSetterDialog() {
		final BluetoothSetter setter = new BluetoothSetter(context);
		addController(R.layout.simple_setter_dialog, setter);
		setter.setBaudRate(record.getBaudRate100());
		setter.setBtMode(record.getBtWorkMode());
		final Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK is disabled so a second tap cannot schedule another delayed write. The dialog
				// stays open until the timer in showProgressDialog dismisses it.
				okBtn.setEnabled(false);
				setter.clearFocus();
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// The work mode is written at once. The baud rate follows 5 s later in hundreds,
					// e.g. 9600 becomes 96.
					pc.setParam(RecordProperty.BT_WORK_MODE, setter.getBtMode());
					showProgressDialog(
							RecordProperty.BAUD_RATE100,
							setter.getBaudRate() / 100);
				}
			}
		});
		showDialog(R.string.bluetooth);
	}

	private void showCalADCSetterDialog() {
		final XYTempSetter setter = new XYTempSetter(context, true);
		addController(R.layout.simple_setter_dialog, setter);
		// The (int) casts drop any fractional part of the stored calibration values, for example
		// 12.7 becomes 12.
		setter.setX((int) record.getCalibrationAdcX());
		setter.setY((int) record.getCalibrationAdcY());
		setter.setTemp((int) record.getCalibrationAdcTemperature());
		final Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// befireWrite clears focus and runs the setter's own checks. On failure the dialog
				// stays open with OK still enabled, so the input can be corrected.
				if (!befireWrite(setter))
					return;
				okBtn.setEnabled(false);
				// 打包数据
				float[] rtn = { setter.getX(), setter.getY(), setter.getTemp() };
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// All three values go under the single CALIBRATION_ADC_X id as one float
					// array, in X, Y, temperature order.
					pc.setParam(RecordProperty.CALIBRATION_ADC_X, rtn);
				}
				// There is no delayed second write here, so the dialog closes at once.
				mDialog.dismiss();
			}
		});
		showDialog(R.string.calibration_adc);
	}

	private void showIniSetterDialog() {
		final AutoXYSetter setter = new AutoXYSetter(context);
		addController(R.layout.simple_setter_dialog, setter);
		// The setter gets the raw initial values, not the formatSecString text shown in the list.
		setter.setX(record.getIniX());
		setter.setY(record.getIniY());
		final Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!befireWrite(setter))
					return;
				okBtn.setEnabled(false);
				// 打包数据
				float[] rtn = { setter.getX(), setter.getY() };
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// X and Y go together under INI_X as a two-element float array.
					pc.setParam(RecordProperty.INI_X, rtn);
				}
				mDialog.dismiss();
			}
		});
		showDialog(R.string.initial_value);
	}

	private void showAdcSetterDialog() {
		final AdcSetter setter = new AdcSetter(context);
		addController(R.layout.simple_setter_dialog, setter);
		setter.setFs(record.getAdcFs());
		setter.setFilter(record.getAdcFilter());
		setter.setRecordInt(record.getRecordInterval());
		final Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!befireWrite(setter))
					return;
				okBtn.setEnabled(false);
				// 打包数据
				int[] rtn = { setter.getFs(), setter.getFilter() };
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// Fs and filter go at once as ADC_FS; the record interval is written
					// after the 5 s delay.
					pc.setParam(RecordProperty.ADC_FS, rtn);
					showProgressDialog(RecordProperty.RECORD_INTERVAL,
							setter.getRecordInt());
				}
			}
		});
		// The title is passed as a String, which showDialog sets as literal text rather than as a
		// resource id.
		showDialog(context.getString(R.string.adc) + " & "
				+ context.getString(R.string.record_interval));
	}

	private void showOthersSetterDialog() {
		final OthersSetter setter = new OthersSetter(context);
		addController(R.layout.simple_setter_dialog, setter);
		setter.setModeDout1(record.getModeDo1());
		setter.setModeDout2(record.getModeDo2());
		// The boolean buzzer flag becomes 1 or 0 for the setter; getBuzzer's value is what the
		// delayed write sends back.
		setter.setBuzzer(record.isBuzzerEnable() ? 1 : 0);
		final Button okBtn = (Button) mDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okBtn.setEnabled(false);
				setter.clearFocus();
				// Dout1 comes before Dout2 in the array sent under MODE_DO1.
				int[] rtn = { setter.getModeDout1(), setter.getModeDout2() };
				if (context instanceof ParamContext) {
					ParamContext pc = (ParamContext) context;
					// The Dout modes go at once as MODE_DO1; the buzzer state follows
					// after the delay, with no verification step.
					pc.setParam(RecordProperty.MODE_DO1, rtn);
					showProgressDialog(RecordProperty.BUZZER_ENABLE, setter.getBuzzer());
				}
			}
		});
		showDialog(R.string.other);
	}
}
