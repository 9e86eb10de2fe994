/*
 * A compound view that lets the user pick a serial baud rate and a mode from two spinners, and
 * keeps the chosen values as ints. When an item is selected, its position is mapped back to a
 * value through the same list the adapter shows. That value then goes through the public setter,
 * which moves the spinner and records the value in setLabelString, the only place the two fields
 * are written. The constructor fills both lists and inflates the layout before wiring the
 * spinners. It calls initVaule last, which pushes the current field values back through the
 * setters.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSetter extends LinearLayout {
	
	/**
	 * Values shown by the baud-rate spinner; a spinner position is an index into this list, so its
	 * order must match the adapter's.
	 */
	List<Integer> baudRateList = new ArrayList<Integer>();
	/**
	 * Mode values 0 to 2, so a mode equals its spinner position.
	 */
	List<Integer> btModeList   = new ArrayList<Integer>();
	private Spinner baudRateView;
	private Spinner btModeView;
	private TextView baudRateLabel;
	private TextView btModeLabel;
	private int baudRate;
	private int btMode;

	public BluetoothSetter(Context context){
		this(context,null);
	}
	public BluetoothSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		baudRateList.add(1200);
		baudRateList.add(2400);
		baudRateList.add(4800);
		baudRateList.add(9600);
		baudRateList.add(19200);
		baudRateList.add(38400);
		baudRateList.add(57600);
		baudRateList.add(115200);
		ArrayAdapter<Integer> baudRateAdapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_dropdown_item, baudRateList);

		btModeList.add(0);
		btModeList.add(1);
		btModeList.add(2);
		ArrayAdapter<Integer> btModeAdapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_dropdown_item, btModeList);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflater adds the layout's views under this view and returns
		// this view, so root is this LinearLayout.
		LinearLayout root       = (LinearLayout)   inflater.inflate(R.layout.bluetooth_setter, this, true);

		
		this.baudRateLabel = (TextView)   root.findViewById(R.id.baudRateLabel);
		this.btModeLabel   = (TextView)   root.findViewById(R.id.btModeLabel);
		this.btModeView    = (Spinner) root.findViewById(R.id.btModeSpinner);
		this.baudRateView  = (Spinner) root.findViewById(R.id.baudRateSpinner);
		
		this.baudRateView.setAdapter(baudRateAdapter);
		this.baudRateView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the position back to its value, e.g. position 3 gives 9600.
				int rate = baudRateList.get(position);
				setBaudRate(rate);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		this.btModeView.setAdapter(btModeAdapter);
		this.btModeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int mode = btModeList.get(position);
				setBtMode(mode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// Runs after both spinners are found, so the null checks in the setters pass and the
		// spinners are moved.
		this.initVaule();
	}

	private void initVaule() {
		setBtMode(btMode);
		setBaudRate(baudRate);
	}

	public int getBtMode() {
		return btMode;
	}
	public void setBtMode(int btMode) {
		if(this.btModeView != null)
		{
			// indexOf turns the value into a spinner position, e.g. mode 2 is at position 2.
			int pos = this.btModeList.indexOf(btMode);
			this.btModeView.setSelection(pos);
		}
		setLabelString(R.string.mode, btMode);
	}
	public int getBaudRate() {
		return baudRate;
	}
	public void setBaudRate(int baudRate) {
		if(this.baudRateView != null)
		{
			int pos = this.baudRateList.indexOf(baudRate);
			this.baudRateView.setSelection(pos);
		}
		setLabelString(R.string.baud_rate, baudRate);
	}

	/**
	 * Chooses the field by string resource ID: R.string.mode stores btMode and R.string.baud_rate
	 * stores baudRate; any other ID stores nothing.
	 */
	void setLabelString(int labelStringID, int value)
	{
		Context ctx   = this.getContext();
		String labelStr = ctx.getString(labelStringID) +"："+ value;
		
		if(labelStringID == R.string.mode) {
			this.btMode     = value;		
		} else if(labelStringID == R.string.baud_rate) {
			this.baudRate   = value;
		}
	}
	
}
