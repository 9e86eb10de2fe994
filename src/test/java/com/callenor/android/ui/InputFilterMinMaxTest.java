/*
 * Drives InputFilterMinMax through a real EditText under Robolectric, checking both ends of the
 * range 10..300 as digits are appended one at a time.
 */
package com.callenor.android.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.text.InputFilter;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

	@Test
	public void typedTextMustStayInRange() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setFilters(new InputFilter[] { new InputFilterMinMax("10", "300") });
		field.setText("");
		// The filter judges the whole resulting text, so a first digit is refused even though more
		// digits could later make it valid.
		field.append("3");   // 3 is below 10: refused
		assertEquals("", field.getText().toString());
		field.setText("30");
		field.append("0");   // 300 is the top
		assertEquals("300", field.getText().toString());
		field.append("1");   // 3001 is past it
		assertEquals("300", field.getText().toString());
	}
}
