/*
 * A compound view that edits an x and a y float in two text fields, with an optional auto-input
 * checkbox that lets autoUpdate fill them from a Float pair. The convenience constructors chain to
 * the attribute constructor, then set the context and layout ID and call initVaule. initVaule
 * inflates that layout and wires each found view to this object through checkViewType; the
 * AttributeSet constructor alone inflates nothing. Typed text reaches the x and y fields only in
 * setValues, which runs on Enter, on the IME done or next action, on each focus change, and at the
 * start of verifyValues.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrero.androidtools.system.AndroidFormatManager;
import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;

import org.apache.commons.lang3.StringUtils;

public class XYSetter extends LinearLayout implements View.OnKeyListener, AutoUpdater, TextView.OnEditorActionListener, VerifiableSetter, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	private float x;
	private float y;
	/**
	 * 1 while the x label, when it is a CheckBox, is checked; 0 otherwise.
	 */
	private int xEnable;
	private int yEnable;
	protected TextView   xLabel;
	protected TextView   yLabel;
	protected EditText xSetter;
	protected EditText ySetter;
	protected CheckBox autoInput;
	protected ViewGroup root;
	/**
	 * Layout inflated by initVaule; it must be set before initVaule runs.
	 */
	protected Integer layId;
	protected Context context;
	protected boolean isAutoInput;
	/**
	 * Value last given to setX, written back to the field when auto input is switched off.
	 */
	private float origiX;
	private float origiY;
	
	public XYSetter(Context context){
		this(context,null);
		// Set after the chained constructor returns and before initVaule, which needs both layId
		// and context.
		this.layId = R.layout.x_y_setter;
		this.context = context;
		this.initVaule();
	}
	
	public XYSetter(Context context,  boolean isAutoInput){
		this(context,null);
		this.context = context;
		// True picks the auto layout and makes initVaule look up the autoInput checkbox.
		this.layId = isAutoInput? R.layout.auto_x_y_setter : R.layout.x_y_setter;
		this.isAutoInput = isAutoInput;
		this.initVaule();
	}	
	
	public XYSetter(Context context,  int layId){
		this(context,null);
		this.context = context;
		this.layId = layId;
		this.initVaule();
	}
	
	/**
	 * Inflates nothing and leaves layId and context unset; the other constructors supply them.
	 */
	public XYSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initVaule() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true this returns this view, so later lookups search its inflated
		// children.
		root = (ViewGroup) inflater.inflate(this.layId, this, true);
		
		this.xLabel = (TextView)  root.findViewById(R.id.xLabel);
		this.yLabel = (TextView)  root.findViewById(R.id.yLabel);
		// If the layout makes the labels CheckBoxes, they get the checked-change listener; plain
		// TextViews get none.
		checkViewType(xLabel);
		checkViewType(yLabel);
		
		this.xSetter = (EditText) root.findViewById(R.id.xSetter);
		this.ySetter = (EditText) root.findViewById(R.id.ySetter);
		checkViewType(xSetter);
		checkViewType(ySetter);
		if(this.isAutoInput )
		{
			this.autoInput  = (CheckBox) root.findViewById(R.id.autoInput);
			checkViewType(autoInput);
		}
		
		
		// Writes the current x and y into the freshly found fields.
		setX(x);
		setY(y);
	}

	@Override
	public void autoUpdate(Object[] o) {
		// Acts only in auto mode with at least two elements and an array whose runtime type is
		// Float[]; an Object[] holding Floats is ignored.
		if(this.isAutoInput  && (o != null && o.length >= 2)  && this.autoInput != null && (o instanceof Float[]) )
		{
			Float[] xy = (Float[]) o;
			// While checked, the fields show xy[0] and xy[1] and are disabled; unchecked, they are
			// enabled and keep their text. The x and y fields wait for setValues.
			boolean isAuto = this.autoInput.isChecked();
			if(isAuto)
			{
				this.xSetter.setText(FormatManager.formatDecimalValue(xy[0]));
				this.ySetter.setText(FormatManager.formatDecimalValue(xy[1]));
			}
			this.xSetter.setEnabled(!isAuto);
			this.ySetter.setEnabled(!isAuto);
		}
	}

	/**
	 * CheckBox is tested first; an EditText gets editor-action, focus and key listeners, all
	 * routed to setValues.
	 */
	protected void checkViewType(View view) {
		if(view instanceof CheckBox)
		{
			((CheckBox) view).setOnCheckedChangeListener(this);
		} 
		else if(view instanceof EditText)
		{
			((EditText) view).setOnEditorActionListener(this);
			((EditText) view).setOnFocusChangeListener(this);
			((EditText) view).setOnKeyListener(this);
		}
	}
	
	
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
		// Recorded so that unchecking auto input can restore this value.
		origiX = x;
		if(this.xSetter != null)
		{
			// String concatenation uses Float.toString, e.g. 2.5f shows as "2.5".
			this.xSetter.setText(""+x);
		}
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
		origiY = y;
		if(this.ySetter != null)
		{
			this.ySetter.setText(""+y);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    // Returning false lets the field handle the key as usual.
	    if ( (event.getAction() == KeyEvent.ACTION_DOWN )
	            && keyCode == KeyEvent.KEYCODE_ENTER ) {
	        this.setValues();
	    }
		return false;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            this.setValues();
        }
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus.
		this.setValues();
	}

	protected void setValues() {
		// A blank result keeps the previous value; other text goes to Float parsing, which throws
		// NumberFormatException if it cannot be read.
		String xStr = FormatManager.toPureNumberString(this.xSetter.getText().toString());
		String yStr = FormatManager.toPureNumberString(this.ySetter.getText().toString());
		if( ! StringUtils.isBlank(xStr) )
			x = Float.parseFloat(xStr);
		if( ! StringUtils.isBlank(yStr) )
			y = Float.valueOf(yStr);
	}
	
	@Override
	public boolean verifyValues() {
		// Auto input fills the fields without a focus change, so their text is read here too.
		this.setValues();
		// Stops at the first field that fails.
		if( !AndroidFormatManager.verifyEditText(this.xSetter, this.context) ) {	
			return false;
		}
		if( !AndroidFormatManager.verifyEditText(this.ySetter, this.context) ) {	
			return false;
		}
		return true;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Matches the labels only when they are CheckBoxes, since checkViewType registers this
		// listener on checkboxes only.
		if(buttonView.equals(this.xLabel)){
			this.xEnable = isChecked? 1 : 0;
		} else if(buttonView.equals(this.yLabel)){
			this.yEnable = isChecked? 1 : 0;
		} else if (buttonView.equals(this.autoInput)) {
			// Switching to manual input restores the values last set on this setter.
			xSetter.setError(null);
			ySetter.setError(null);
			
			// Turning auto input on leaves the text for autoUpdate to fill.
			if(!isChecked){
				xSetter.setText(FormatManager.formatDecimalValue(origiX));
				ySetter.setText(FormatManager.formatDecimalValue(origiY));
			}
		}
	}
	
	public int getxEnable() {
		return xEnable;
	}
	public void setxEnable(int xEnable) {
		this.xEnable = xEnable;
		// Only a checkbox label is moved, and any value other than 1 unchecks it. If its state
		// changes, onCheckedChanged rewrites xEnable as 0 or 1, so setxEnable(2) on a checked box
		// ends with 0.
		if(this.xLabel != null && this.xLabel instanceof CheckBox)
		{
			((CheckBox)this.xLabel).setChecked(xEnable == 1);
		}
	}
	public int getyEnable() {
		return yEnable;
	}
	public void setyEnable(int yEnable) {
		this.yEnable = yEnable;
		// Same rule as setxEnable, for the y label.
		if(this.yLabel != null && this.yLabel instanceof CheckBox)
		{
			((CheckBox)this.yLabel).setChecked(yEnable == 1);
		}
	}
	
	
}
