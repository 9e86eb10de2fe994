package com.callenor.android.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses typed text that would leave the field's number outside min..max. Text that is not yet a
 * number (such as a lone "-") is refused too.
 */
public class InputFilterMinMax implements InputFilter {
	private final int min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// deleting everything leaves an empty field, which the form's own checks report
		if (result.isEmpty()) return null;
		try {
			int input = Integer.parseInt(result);
			if (input >= min && input <= max) return null;
		} catch (NumberFormatException e) {
			// not a number: refused below
		}
		return "";
	}
}
