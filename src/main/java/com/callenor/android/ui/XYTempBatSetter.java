/*
 * Adds a bat value field and an optional bat enable checkbox to the inherited setter, using a
 * layout that holds batLabel and batSetter. Each override calls the superclass first and then
 * handles the bat views. This way setValues, verifyValues and checked changes cover the extra
 * field after the inherited ones.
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

public class XYTempBatSetter extends XYTempSetter {
	
	private float bat;
	private int   batEnable;
	protected TextView   batLabel;
	protected EditText batSetter;

	public XYTempBatSetter(Context context){
		super(context,R.layout.x_y_temp_bat_flags_setter);
	}
	public XYTempBatSetter(Context context,  int layId){
		super(context,layId);
	}
	@Override
	protected void initVaule() {
		// The superclass inflates the layout and sets root; the bat views can only be looked up
		// after that.
		super.initVaule();
		
		this.batLabel  = (TextView)  root.findViewById(R.id.batLabel);
		this.batSetter  = (EditText) root.findViewById(R.id.batSetter);
		
		checkViewType(batLabel);
		checkViewType(batSetter);
		
		
		// Writes the current bat into the freshly found field.
		setBat(bat);
	}

	@Override
	protected void setValues() {
		super.setValues();
		
		// A blank result keeps the previous bat.
		String batStr   = AndroidFormatManager.toPureNumberString(this.batSetter.getText().toString());
		if( ! StringUtils.isBlank(batStr) )
			bat   = Float.parseFloat(batStr);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The superclass handles x, y and auto input first; auto-input changes here also clear the
		// bat error mark.
		super.onCheckedChanged(buttonView, isChecked);
		if( buttonView.equals(this.batLabel) ) {
			this.batEnable = isChecked? 1 : 0;
		} else if (buttonView.equals(this.autoInput)) {
			this.batSetter.setError(null);
		}
	}
	@Override
	public boolean verifyValues() {
		// The bat field is checked only when the inherited fields pass.
		if( !super.verifyValues() ) {	
			return false;
		}
		if( !AndroidFormatManager.verifyEditText(this.batSetter, this.context) ) {	
			return false;
		}
		return true;
	}
	
	public float getBat() {
		return bat;
	}
	public void setBat(float bat) {
		this.bat   = bat;
		if(this.batSetter != null)
		{
			this.batSetter.setText(""+bat);
		}
	}
	public int getBatEnable() {
		return batEnable;
	}
	public void setBatEnable(int batEnable) {
		this.batEnable = batEnable;
		// Only a checkbox label is moved; any value other than 1 unchecks it.
		if(this.batLabel != null && this.batLabel instanceof CheckBox)
		{
			((CheckBox)this.batLabel).setChecked(batEnable == 1);
		}
	}
	
	
}
