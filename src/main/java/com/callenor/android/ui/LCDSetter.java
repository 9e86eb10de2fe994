/*
 * A compound view for three display settings, each held as an int: a checkbox for display mode, a
 * toggle button for backlight and a seek bar for contrast. Widget events and the public setters
 * both end in setLabelString. It picks the field and label from the string resource ID it gets,
 * stores the value and writes the label. The setters also move their widget to the value. The
 * constructor finds all six views before calling initVaule, which replays the field values, all
 * zero at that point, through the setters.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrero.tiltViewUtility.R;

public class LCDSetter extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
	private CheckBox    dispModeView;
	private ToggleButton backlightView;
	private SeekBar     contrastView;
	private TextView    dispModeLabel;
	private TextView    backlightLabel;
	private TextView    contrastLabel;
	private int dispMode;
	private int backlight;
	private int contrast;

	public LCDSetter(Context context){
		this(context,null);
	}
	public LCDSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout root       = (LinearLayout) inflater.inflate(R.layout.lcd_setter, this, true);
		
		
		this.dispModeLabel   = (TextView) root.findViewById(R.id.dispModeLabel);
		this.backlightLabel  = (TextView) root.findViewById(R.id.backlightLabel);
		this.contrastLabel   = (TextView) root.findViewById(R.id.contrastLabel);
		
		this.dispModeView = (CheckBox) root.findViewById(R.id.dispMode);
		this.dispModeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to 1 and unchecked to 0; setDispMode then sets the checkbox to the
				// state it already has.
				int value = (isChecked)? 1 : 0;
				setDispMode(value);
			}
		});
		this.backlightView = (ToggleButton) root.findViewById(R.id.backlight);
		// Backlight listens for clicks rather than checked changes, so setChecked in setBacklight
		// does not call onClick back.
		this.backlightView.setOnClickListener(this);
		
		this.contrastView = (SeekBar) root.findViewById(R.id.contrast);
		this.contrastView.setOnSeekBarChangeListener(this);
		
		this.initVaule();
	}
	private void initVaule() {
		setDispMode(dispMode);
		setBacklight(backlight);
		setContrast(contrast);
	}
	
	public int getDispMode() {
		return dispMode;
	}
	public void setDispMode(int dispMode) {
		if(this.dispModeView != null)
		{
			boolean checked = (dispMode != 0);
			this.dispModeView.setChecked(checked);
		}
		setLabelString(R.string.disp_mode, dispMode);
	}
	public int getBacklight() {
		return backlight;
	}
	public void setBacklight(int backlight) {
		// Only 0 or 1 moves the toggle; any other value still reaches the field and the label.
		boolean isValVaild = backlight == 0 || backlight == 1;
		if(this.backlightView != null && isValVaild)
		{
			this.backlightView.setChecked(backlight == 1);
		}
		setLabelString(R.string.backlight, backlight);
	}
	public int getContrast() {
		return contrast;
	}
	/**
	 * The bar position is one below the contrast, as onProgressChanged stores position + 1.
	 */
	public void setContrast(int contrast) {
		if(this.contrastView != null)
		{
			// The bar works one below the contrast, e.g. contrast 5 puts the bar at progress 4,
			// and the initial contrast 0 asks for progress -1.
			this.contrastView.setProgress(contrast - 1);
		}
		setLabelString(R.string.contrast, contrast);
	}


	void setLabelString(int labelStringID, int value)
	{
		Context ctx   = this.getContext();
		String labelStr = ctx.getString(labelStringID) +"："+ value;
		
		if(labelStringID == R.string.disp_mode) {
			this.dispMode     = value;
			// Value 1 appends the R.string.offset text in brackets; any other value appends
			// R.string.absolute.
			int subfix = value == 1? R.string.offset : R.string.absolute;
			// The label null checks let the setters store values even if a label view is not in
			// the layout.
			if(this.dispModeLabel != null)
				this.dispModeLabel.setText(labelStr +" ( " + ctx.getString(subfix) +" ) ");
		} else if(labelStringID == R.string.backlight) {
			this.backlight   = value;
			if(this.backlightLabel != null)
				this.backlightLabel.setText(labelStr);
		} else if(labelStringID == R.string.contrast) {
			this.contrast   = value;
			if(this.contrastLabel != null)
				this.contrastLabel.setText(labelStr);
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only a seek bar whose ID is R.id.backlight is treated as backlight; any other bar,
		// including the contrast bar, is read as contrast.
		int labelStringID = R.string.backlight;
		if( !(seekBar.getId() == R.id.backlight) ) {
			labelStringID = R.string.contrast;
		}
		// Stores progress + 1, e.g. progress 0 gives contrast 1; the bar itself is not moved here.
		setLabelString(labelStringID, progress + 1);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onClick(View v) {
		// The cast holds because only backlightView registers this click listener.
		ToggleButton btn = (ToggleButton) v;
		int value = 0;
		if(btn.isChecked())
			value = 1;
		// A ToggleButton flips its state before calling onClick, so isChecked already gives the
		// new state.
		setLabelString(R.string.backlight, value);
	}
}
