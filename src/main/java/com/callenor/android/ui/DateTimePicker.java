/*
 * Combines an inflated DatePicker and TimePicker into one widget whose pickers start at the
 * current moment. getDateTimeMillis reads both pickers back into one instant in the default time
 * zone, with seconds and milliseconds zero.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.lanrero.tiltViewUtility.R;

import java.util.Calendar;

/**
 * A date picker and a time picker that together give one moment, starting at now.
 */
public class DateTimePicker extends LinearLayout {
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so the cast holds and both
		// pickers are looked up among its new children.
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.date_time_picker, this, true);
		datePicker = (DatePicker) root.findViewById(R.id.DatePicker);
		timePicker = (TimePicker) root.findViewById(R.id.TimePicker);
		// reset uses both picker fields, so it can only run once they are assigned.
		reset();
	}

	/**
	 * Sets both pickers to the current date and time.
	 */
	public void reset() {
		Calendar now = Calendar.getInstance();
		// Calendar months and DatePicker months are both zero-based, so MONTH passes through
		// unchanged.
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(now.get(Calendar.MINUTE));
	}

	public long getDateTimeMillis() {
		Calendar cal = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds that set leaves alone; without it, picking
		// 10:30 at 10:31:45 would give 10:30:45 rather than 10:30:00.000.
		cal.clear();
		cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getHour(), timePicker.getMinute());
		return cal.getTimeInMillis();
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}
}
