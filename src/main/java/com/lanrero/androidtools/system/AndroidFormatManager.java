/*
 * Checks that an EditText holds non-blank text before the caller goes on. A blank field gets an
 * error message, takes focus and has the soft keyboard forced open, and the check returns false.
 */
package com.lanrero.androidtools.system;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Format methods related to android system.
 *
 */
public abstract class AndroidFormatManager extends FormatManager {

	public static boolean verifyEditText(EditText editText, Context context) {
		String text = editText.getText().toString();
		// StringUtils.isBlank treats empty and whitespace-only text alike, so "   " fails the
		// check.
		if (StringUtils.isBlank(text)) {
			editText.setError(context.getString(R.string.can_not_be_empty));
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			return false;
		}
		return true;
	}
}
