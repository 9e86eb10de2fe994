/*
 * Edit panel for three integer settings (fs, filter and record interval), built by inflating a
 * layout into this LinearLayout. The two layout-taking constructors call initVaule, which finds
 * the views, attaches input filters and range labels, and registers this object as key,
 * editor-action and focus listener on each input. Any of those events runs setValues, which parses
 * all three inputs, clamps them and stores them in the fields the getters return. The setters go
 * the other way, writing a value into both field and input, and verifyValues checks the input text
 * through AndroidFormatManager.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lanrero.androidtools.system.AndroidFormatManager;
import com.lanrero.tiltViewUtility.R;

import org.apache.commons.lang3.StringUtils;

public class AdcSetter extends LinearLayout implements OnKeyListener, VerifiableSetter,
		OnEditorActionListener, OnFocusChangeListener {

	protected TextView fsLabel;
	protected EditText fsSetter;
	private int fs;
	protected TextView filterLabel;
	protected EditText filterSetter;
	private int filter;
	protected TextView recordIntLabel;
	protected EditText recordIntSetter;
	private int recordInt;

	protected ViewGroup root;

	private Context context;

	protected Integer layId;

	/**
	 * The this(context, null) chain only reaches the superclass, so context and layId must be
	 * assigned here before initVaule reads them.
	 */
	public AdcSetter(Context context) {
		this(context, null);
		this.layId = R.layout.adc_setter;
		this.context = context;
		initVaule();
	}

	public AdcSetter(Context context, int layId) {
		this(context, null);
		this.context = context;
		this.layId = layId;
		initVaule();
	}

	/**
	 * On its own this constructor inflates nothing and leaves every view field null; the setters
	 * then update only the field and skip the input.
	 */
	public AdcSetter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initVaule() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = (ViewGroup) layoutInflater.inflate(layId, this, true);

		fsLabel = (TextView) root.findViewById(R.id.fsLabel);
		filterLabel = (TextView) root.findViewById(R.id.filterLabel);
		recordIntLabel = (TextView) root.findViewById(R.id.recordIntLabel);

		fsSetter = (EditText) root.findViewById(R.id.fsSetter);
		filterSetter = (EditText) root.findViewById(R.id.filterSetter);
		recordIntSetter = (EditText) root.findViewById(R.id.recordIntSetter);

		// The record-interval bound of 10300 matches the largest special code that setValues
		// keeps, while its label below shows the ordinary 10 to 1440 range.
		fsSetter.setFilters(new InputFilter[] { new InputFilterMinMax("1", "1023") });
		filterSetter.setFilters(new InputFilter[] { new InputFilterMinMax("1", "127") });
		recordIntSetter.setFilters(new InputFilter[] { new InputFilterMinMax("10", "10300") });

		fsLabel.setText(context.getString(R.string.fs) + " ( 1 ~ 1023 ) ");
		filterLabel.setText(context.getString(R.string.filter) + " ( 1 ~ 127 ) ");
		recordIntLabel.setText(context.getString(R.string.record_interval) + " ( 10 ~ 1440 ) min");

		// Each input hands its text to setValues on Enter, Done, Next or a focus change.
		checkViewType(fsSetter);
		checkViewType(filterSetter);
		checkViewType(recordIntSetter);
		// Writes the current field values into the inputs; on a fresh instance these are 0.
		setFs(fs);
		setFilter(filter);
	}

	protected void checkViewType(View v) {
		if (v instanceof EditText) {
			((EditText) v).setOnEditorActionListener(this);
			((EditText) v).setOnFocusChangeListener(this);
			((EditText) v).setOnKeyListener(this);
		}
	}

	// Enter key on the keyboard stores the values
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			setValues();
		}
		// Returning false leaves the key event unconsumed, so the text field still handles Enter
		// itself.
		return false;
	}

	// Virtual keyboard OK click function
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			setValues();
		}
		// Returning false lets the default editor action still run, such as moving focus on Next.
		return false;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Runs both when an input gains focus and when it loses it, since hasFocus is not checked.
		setValues();
	}

	/**
	 * Reads all three inputs on every event, not only the one that fired; a blank input keeps its
	 * previous stored value, and Integer.parseInt throws on text that is not an integer.
	 */
	protected void setValues() {
		String fsStr = fsSetter.getText().toString();
		String filterStr = filterSetter.getText().toString();
		String recordIntStr = recordIntSetter.getText().toString();

		// Out-of-range text is clamped, so fs text 2000 stores 1023 and 0 stores 1.
		if (!StringUtils.isBlank(fsStr))
			fs = getInRangeValue(1, 1023, Integer.parseInt(fsStr));
		if (!StringUtils.isBlank(filterStr))
			filter = getInRangeValue(1, 127, Integer.parseInt(filterStr));
		if (!StringUtils.isBlank(recordIntStr)) {
			int tmpValue = Integer.parseInt(recordIntStr);
			// special interval codes are kept as they are
			switch (tmpValue) {
			case 10005:
			case 10010:
			case 10030:
			case 10060:
			case 10300:
				break;
			default:
				// Any other value is clamped, so 5 becomes 10 and 2000 becomes 1440, while 10030
				// passes the case above unchanged.
				tmpValue = getInRangeValue(10, 1440, tmpValue);
				break;
			}
			recordInt = tmpValue;
		}
	}

	/**
	 * Clamps value into min..max, checking the upper bound first; for example (1, 127, 300) gives
	 * 127 and (1, 127, 0) gives 1.
	 */
	protected int getInRangeValue(int min, int max, int value) {
		if (value > max)
			return max;
		if (value < min)
			return min;
		return value;
	}

	public int getFs() {
		return fs;
	}

	/**
	 * Does not clamp, so a caller can store a value outside the range that setValues enforces; the
	 * same holds for setFilter and setRecordInt.
	 */
	public void setFs(int fs) {
		this.fs = fs;
		if (fsSetter != null)
			fsSetter.setText(fs + "");
	}

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
		if (filterSetter != null)
			filterSetter.setText(filter + "");
	}

	public int getRecordInt() {
		return recordInt;
	}

	public void setRecordInt(int recordInt) {
		this.recordInt = recordInt;
		if (recordIntSetter != null)
			recordIntSetter.setText(recordInt + "");
	}

	/**
	 * Checks the inputs in order and returns at the first failure, so later inputs are not
	 * verified once one fails.
	 */
	public boolean verifyValues() {
		if (!AndroidFormatManager.verifyEditText(fsSetter, context))
			return false;
		if (!AndroidFormatManager.verifyEditText(filterSetter, context))
			return false;
		if (!AndroidFormatManager.verifyEditText(recordIntSetter, context))
			return false;
		return true;
	}
}
