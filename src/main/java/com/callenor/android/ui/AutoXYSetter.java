/*
 * X/Y setter with an auto-input checkbox. While the box is checked, autoUpdate copies incoming
 * values into the X and Y inputs and disables them. Unchecking the box puts back the values last
 * given through setX and setY.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanrero.androidtools.system.AndroidFormatManager;
import com.lanrero.tiltViewUtility.R;

public class AutoXYSetter extends XYSetter implements AutoUpdater {
	// Last values set from outside, restored when auto mode is turned off
	private float origiX;
	private float origiY;
	CheckBox autoInput;

	public AutoXYSetter(Context context) {
		super(context, R.layout.auto_x_y_setter);
	}

	public AutoXYSetter(Context context, int layId) {
		super(context, layId);
	}

	public AutoXYSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setY(float y) {
		// After the parent stores the value, it is kept as the restore point for when auto mode is
		// switched off.
		super.setY(y);
		origiY = y;
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		origiX = x;
	}

	@Override
	protected void initVaule() {
		super.initVaule();
		// Looked up only after super.initVaule has inflated root; until then autoInput is null,
		// and autoUpdate checks for that.
		autoInput = (CheckBox) root.findViewById(R.id.autoInput);
		checkViewType(autoInput);
	}

	public void autoUpdate(Object[] valueObjs) {
		if (valueObjs != null && valueObjs.length >= 2) {
			// The runtime array type must be Float[], so an Object[] holding Floats fails this
			// test and is ignored. With new Float[]{1.5f, -2f} and the box checked, both inputs
			// show the formatted values and are disabled; unchecked, they are only re-enabled.
			if (autoInput != null && valueObjs instanceof Float[]) {
				Float[] values = (Float[]) valueObjs;
				boolean isAuto = autoInput.isChecked();
				if (isAuto) {
					xSetter.setText(AndroidFormatManager.formatDecimalValue(values[0]));
					ySetter.setText(AndroidFormatManager.formatDecimalValue(values[1]));
				}
				xSetter.setEnabled(!isAuto);
				ySetter.setEnabled(!isAuto);
			}
		}
	}

	/**
	 * Check event
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		if (buttonView.equals(autoInput)) {
			// reset setter when switch auto mode from on to off.
			if (!isChecked) {
				// Restores input text only, from the values recorded by setX and setY.
				xSetter.setText(AndroidFormatManager.formatDecimalValue(origiX));
				ySetter.setText(AndroidFormatManager.formatDecimalValue(origiY));
			}
		}
	}
}
