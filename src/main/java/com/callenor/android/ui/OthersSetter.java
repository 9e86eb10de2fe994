/*
 * A compound view for two output modes picked from spinners and a buzzer on/off checkbox. Each
 * control's listener turns the widget state into an int and calls the matching public setter. That
 * setter stores the field first, moves the widget, and writes "label：value" to the control's label
 * through setLabelString. Both spinners index the one shared modeList, so a position means the
 * same value in either. The constructor wires all views before initVaule replays the zero
 * defaults, so each label shows a value from the start.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.List;

public class OthersSetter extends LinearLayout {
	
	/**
	 * Mode values 0 to 2 shared by both spinners; a value equals its position.
	 */
	List<Integer> modeList = new ArrayList<Integer>();
	private Spinner  modeDout1Setter;
	private Spinner  modeDout2Setter;
	private CheckBox buzzerSetter;
	private TextView modeDout1Label;
	private TextView modeDout2Label;
	private TextView buzzerLabel;
	
	private int modeDout1;
	private int modeDout2;
	private int buzzer;
	
	public OthersSetter(Context context){
		this(context,null);
	}

	public OthersSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		modeList.add(0);
		modeList.add(1);
		modeList.add(2);
		// Two adapters over the same list, so the two spinners show identical items.
		ArrayAdapter<Integer> modeDout1Adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_dropdown_item, modeList);		
		ArrayAdapter<Integer> modeDout2Adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_dropdown_item, modeList);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout   root     = (LinearLayout)   inflater.inflate(R.layout.others_setter, this, true);
		
		
		this.modeDout1Label = (TextView)   root.findViewById(R.id.modeDout1Label);
		this.modeDout2Label = (TextView)   root.findViewById(R.id.modeDout2Label);
		this.buzzerLabel    = (TextView)   root.findViewById(R.id.buzzerLabel);

		this.modeDout1Setter = (Spinner)  root.findViewById(R.id.modeDout1Setter);
		this.modeDout2Setter = (Spinner)  root.findViewById(R.id.modeDout2Setter);
		this.buzzerSetter    = (CheckBox) root.findViewById(R.id.buzzerSetter);


		this.modeDout1Setter.setAdapter(modeDout1Adapter);
		this.modeDout2Setter.setAdapter(modeDout2Adapter);
		
		this.modeDout1Setter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position to value, e.g. position 1 gives mode 1.
				int mode = modeList.get(position);
				setModeDout1(mode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});	
		this.modeDout2Setter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int mode = modeList.get(position);
				setModeDout2(mode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		this.buzzerSetter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked maps to 1, unchecked to 0.
				int value = (isChecked)? 1 : 0;
				setBuzzer(value);
			}

		});
		
		this.initVaule();
	}
	private void initVaule() {
		setModeDout1(modeDout1);
		setModeDout2(modeDout2);
		setBuzzer(buzzer);
	}
	
	
	/**
	 * The label view is passed in rather than chosen by ID, so this method stores no field; each
	 * setter has already stored it. A null label view is skipped.
	 */
	void setLabelString(int labelStringID, int value, TextView labelView)
	{
		Context ctx   = this.getContext();
		String labelStr = ctx.getString(labelStringID) +"："+ value;
		if(labelView != null)
		{
			labelView.setText(labelStr);
		}
	}
	
	public int getModeDout1() {
		return modeDout1;
	}
	public void setModeDout1(int modeDout1) {
		// The field is set before the spinner moves, so getModeDout1 returns the new value even if
		// the widget lags.
		this.modeDout1 = modeDout1;
		if(this.modeDout1Setter != null)
		{
			// indexOf turns the value into a position, e.g. 2 gives position 2.
			int pos = this.modeList.indexOf(modeDout1);
			this.modeDout1Setter.setSelection(pos);
		}
		setLabelString(R.string.mode_dout1, modeDout1, this.modeDout1Label);
	}
	public int getModeDout2() {
		return modeDout2;
	}
	public void setModeDout2(int modeDout2) {
		this.modeDout2 = modeDout2;
		if(this.modeDout2Setter != null)
		{
			int pos = this.modeList.indexOf(modeDout2);
			this.modeDout2Setter.setSelection(pos);
		}
		setLabelString(R.string.mode_dout2, modeDout2, this.modeDout2Label);
	}
	public int getBuzzer() {
		return buzzer;
	}
	public void setBuzzer(int buzzer) {
		this.buzzer = buzzer;
		if(this.buzzerSetter != null)
		{
			// Any nonzero value checks the box. If that changes its state, the listener calls
			// setBuzzer(1), so setBuzzer(5) on an unchecked box ends with buzzer 1.
			this.buzzerSetter.setChecked(buzzer != 0);
		}
		setLabelString(R.string.buzzer, buzzer, this.buzzerLabel);
	}
	
}
