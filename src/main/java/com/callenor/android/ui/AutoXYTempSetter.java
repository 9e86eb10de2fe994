/*
 * Adds a temperature input to the auto X/Y setter and follows the same pattern. While auto is on,
 * autoUpdate fills it from the third value; unchecking auto restores the last setTemp value;
 * setValues parses the typed text into temp. The label may be a CheckBox in the layout, and then
 * its state maps to tempEnable as 1 or 0.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrero.androidtools.system.AndroidFormatManager;
import com.lanrero.tiltViewUtility.R;

import org.apache.commons.lang3.StringUtils;

public class AutoXYTempSetter extends AutoXYSetter {

	/**
	 * Changed only by setTemp, unlike temp, which setValues also updates from typed text, so the
	 * restore goes back to the last value set from outside.
	 */
	private float origiTemp;

	private float temp;
	private int tempEnable;

	protected TextView tempLabel;
	protected EditText tempSetter;

	public AutoXYTempSetter(Context context) {
		super(context, R.layout.auto_x_y_temp_setter);
	}

	public AutoXYTempSetter(Context context, int layId) {
		super(context, layId);
	}

	@Override
	protected void initVaule() {
		super.initVaule();
		tempLabel = (TextView) root.findViewById(R.id.tempLabel);
		tempSetter = (EditText) root.findViewById(R.id.tempSetter);

		// The label goes through checkViewType too; onCheckedChanged and setTempEnable treat it as
		// a CheckBox when it is one.
		checkViewType(tempLabel);
		checkViewType(tempSetter);

		setTemp(temp);
	}

	public float getTemp() {
		return temp;
	}

	public void setTemp(float temp) {
		this.temp = temp;
		this.origiTemp = temp;
		if (tempSetter != null)
			tempSetter.setText(temp + "");
	}

	@Override
	public void autoUpdate(Object[] valueObjs) {
		super.autoUpdate(valueObjs);
		// The parent has already handled the first two values, and this step needs a third: {1f,
		// 2f, 25.3f} with auto on puts the formatted 25.3 into the temperature input.
		if (valueObjs != null && valueObjs.length >= 3) {
			if (autoInput != null && valueObjs instanceof Float[]) {
				Float[] values = (Float[]) valueObjs;
				boolean isAuto = autoInput.isChecked();
				if (isAuto)
					tempSetter.setText(AndroidFormatManager.formatDecimalValue(values[2]));
				tempSetter.setEnabled(!isAuto);
			}
		}
	}

	@Override
	protected void setValues() {
		super.setValues();
		String tempStr = AndroidFormatManager.toPureNumberString(tempSetter.getText().toString());
		if (!StringUtils.isBlank(tempStr)) {
			temp = Float.parseFloat(tempStr);
		}
	}

	public int getTempEnable() {
		return tempEnable;
	}

	public void setTempEnable(int tempEnable) {
		this.tempEnable = tempEnable;
		// Any value other than 1 leaves the box unchecked.
		if (tempLabel != null && tempLabel instanceof CheckBox)
			((CheckBox) tempLabel).setChecked(tempEnable == 1);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// reset setter when switch auto mode from on to off.
		if (buttonView.equals(autoInput)) {
			if (!isChecked)
				tempSetter.setText(AndroidFormatManager.formatDecimalValue(origiTemp));
		}

		super.onCheckedChanged(buttonView, isChecked);
		if (buttonView.equals(tempLabel)) {
			// Mirrors setTempEnable: checked gives 1, unchecked gives 0.
			tempEnable = isChecked ? 1 : 0;
		}
	}
}
