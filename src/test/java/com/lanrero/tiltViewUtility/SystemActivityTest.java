package com.lanrero.tiltViewUtility;

import static com.lanrero.androidtools.TiltViewSession.idle;
import static com.lanrero.androidtools.TiltViewSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.lanrero.androidtools.TiltViewSession;
import com.lanrero.base.record.ItemRecord;
import com.lanrero.base.system.FormatManager;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class SystemActivityTest {
	private final TiltViewSession session = new TiltViewSession();
	private ActivityController<SystemActivity> system;
	/**
	 * This is replaced by each call to open; list always refers to this tab's parameter list.
	 */
	private ActivityController<GeneralActivity> tab;
	private ListView list;

	@Before
	public void setUp() {
		// as on a phone: views take focus only when tapped; spinners report a selection once laid out
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		session.connect();
		system = Robolectric.buildActivity(SystemActivity.class).setup();
	}

	@After
	public void tearDown() {
		tab.pause().stop().destroy();
		system.pause().stop().destroy();
		session.close();
		// System properties are JVM-wide, so this property is cleared to keep it out of later
		// tests.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * Opens a tab and waits until it lists the device's values. Robolectric's TabHost keeps each
	 * tab's intent but starts no activity, so GeneralActivity is started here with that intent as
	 * SystemActivity's child.
	 */
	private void open(int label) {
		if (tab != null) tab.pause().stop().destroy();
		Intent intent = shadowOf(shadowOf(system.get().getTabHost()).getSpecByTag(system.get().getString(label)))
				.getContentAsIntent();
		tab = Robolectric.buildActivity(GeneralActivity.class, intent);
		// The parent is set before setup, so GeneralActivity is created as SystemActivity's child.
		shadowOf(tab.get()).setParent(system.get());
		tab.setup();
		list = (ListView) tab.get().findViewById(R.id.paramView);
		// A value at position 1 means the list has been filled from the device.
		waitFor(() -> value(1) != null);
	}

	private Object value(int position) {
		return ((ItemRecord) list.getItemAtPosition(position)).getValue();
	}

	/** Taps a header row; returns the dialog it opens. */
	private Dialog click(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		// Idling runs the click on the main looper, so the dialog is showing before it is fetched.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's fields, as a user moving from field to field. */
	private static void type(Dialog dialog, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			EditText field = (EditText) dialog.findViewById(ids[i]);
			// Focus moves to each field before its text is set, in the order of ids; the texts
			// pair with the ids by index.
			field.requestFocus();
			field.setText(texts[i]);
		}
	}

	private void ok(Dialog dialog) {
		dialog.findViewById(R.id.okBtn).performClick();
	}

	private void holds(int... regAndValue) {
		for (int i = 0; i < regAndValue.length; i += 2) {
			// The device stores registers masked to 16 bits, so the expected value is masked too:
			// -2345 becomes 63191.
			int reg = regAndValue[i], expected = regAndValue[i + 1] & 0xFFFF;
			waitFor(() -> session.device.getHolding(reg) == expected);
		}
	}

	private void shows(int position, Object expected) {
		// equals is called on the expected value, so its type matters: 1 and 1f differ.
		waitFor(() -> expected.equals(value(position)));
	}

	@Test
	public void timeDialogWritesTheSystemTime() {
		open(R.string.general);
		Dialog dialog = click(0);
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(2027, 2, 4);
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setHour(5);
		((TimePicker) dialog.findViewById(R.id.TimePicker)).setMinute(6);
		ok(dialog);
		// The DatePicker month 2 counts from zero, so register 3 holds 3 (March); registers 2 to 7
		// hold year, month, day, hour, minute and seconds 0.
		holds(2, 2027, 3, 3, 4, 4, 5, 5, 6, 6, 7, 0);
		Calendar cal = Calendar.getInstance();
		// Clearing first zeroes seconds and milliseconds, matching the seconds 0 that were
		// written.
		cal.clear();
		cal.set(2027, 2, 4, 5, 6);
		shows(1, FormatManager.formatDateTImelValue(cal.getTimeInMillis()));
	}

	@Test
	public void lcdDialogWritesDisplayModeBacklightAndContrast() {
		session.device.setHolding(36, 3 << 8); // contrast 3 of 1..10: the bar at position 2 of 0..9
		open(R.string.general);
		Dialog dialog = click(2);
		((CheckBox) dialog.findViewById(R.id.dispMode)).setChecked(true);
		dialog.findViewById(R.id.backlight).performClick();
		assertEquals(2, ((SeekBar) dialog.findViewById(R.id.contrast)).getProgress());
		((SeekBar) dialog.findViewById(R.id.contrast)).setProgress(4);
		ok(dialog);
		// Register 33 holds display mode 1. Register 36 holds contrast in its high byte and
		// backlight in its low byte: progress 4 is contrast 5, and with the backlight on the value
		// is 5 * 256 + 1.
		holds(33, 1, 36, 5 * 256 + 1);
		shows(3, 1);
		shows(4, 1);
		shows(5, 5);
	}

	@Test
	public void bluetoothDialogWritesTheModeThenTheBaudRate() {
		open(R.string.general);
		Dialog dialog = click(6);
		((Spinner) dialog.findViewById(R.id.btModeSpinner)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.baudRateSpinner)).setSelection(4);
		// With real spinner selection, the selection callbacks run only when the looper idles, so
		// this comes before OK.
		idle();
		ok(dialog);
		// Register 34 holds mode 2 and register 1 holds 192, which the list shows as baud rate
		// 19200.
		holds(34, 2, 1, 192);
		shows(7, 19200);
		shows(8, 2);
	}

	@Test
	public void calibrationAdcDialogTakesTheLiveAdcValuesWhenAuto() {
		open(R.string.general);
		Dialog dialog = click(9);
		((CheckBox) dialog.findViewById(R.id.autoInput)).setChecked(true);
		EditText y = (EditText) dialog.findViewById(R.id.ySetter);
		// With auto checked, the dialog fills the field with the live ADC value; the test waits
		// for it before pressing OK.
		waitFor(() -> y.getText().toString().equals("222"));
		ok(dialog);
		holds(9, 111, 10, 222);
		shows(10, 111f);
		shows(11, 222f);
	}

	@Test
	public void initialValueDialogTakesTheLiveReadingsWhenAuto() {
		open(R.string.general);
		Dialog dialog = click(13);
		assertEquals("0.5", ((EditText) dialog.findViewById(R.id.xSetter)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.autoInput)).setChecked(true);
		EditText x = (EditText) dialog.findViewById(R.id.xSetter);
		// The stored initial value shows as 0.5; with auto checked, the live readings replace it
		// and are written in thousandths, 1234 and -2345.
		waitFor(() -> x.getText().toString().equals("1.234"));
		assertEquals("-2.345", ((EditText) dialog.findViewById(R.id.ySetter)).getText().toString());
		ok(dialog);
		holds(31, 1234, 32, -2345);
		shows(14, FormatManager.formatSecString(1.234f));
	}

	@Test
	public void initialValueKeepsWholeUnitsShownAndTyped() {
		session.device.setHolding(31, 4200);
		open(R.string.general);
		// Register 31 holds 4200, that is 4.2 degrees, shown as 4.2 × 3600 = 15120 arc seconds.
		shows(14, "15120 " + FormatManager.ANGLE_SEC_UNIT_FORMAT);
		Dialog dialog = click(13);
		type(dialog, new int[] {R.id.xSetter}, "2.034");
		ok(dialog);
		holds(31, 2034);
		// 2.034 is written as 2034 and shown as 2.034 × 3600 = 7322 arc seconds.
		shows(14, "7322 " + FormatManager.ANGLE_SEC_UNIT_FORMAT);
	}

	@Test
	public void adcDialogWritesFsAndFilterThenTheClampedRecordInterval() {
		open(R.string.general);
		Dialog dialog = click(16);
		assertEquals("60", ((EditText) dialog.findViewById(R.id.recordIntSetter)).getText().toString());
		type(dialog, new int[] {R.id.fsSetter, R.id.filterSetter, R.id.recordIntSetter}, "100", "5", "5000");
		ok(dialog);
		// The typed interval of 5000 is written as 1440, the clamped value.
		holds(38, 100, 39, 5, 8, 1440);
		shows(17, 100);
		shows(19, 1440);
	}

	@Test
	public void othersDialogWritesTheDoutModesThenTheBuzzer() {
		open(R.string.general);
		Dialog dialog = click(20);
		((Spinner) dialog.findViewById(R.id.modeDout1Setter)).setSelection(1);
		((Spinner) dialog.findViewById(R.id.modeDout2Setter)).setSelection(2);
		((CheckBox) dialog.findViewById(R.id.buzzerSetter)).setChecked(true);
		idle();
		ok(dialog);
		// The output modes go to registers 13 and 14 and the buzzer flag to 37.
		holds(13, 1, 14, 2, 37, 1);
		shows(22, true);
		shows(24, 2);
	}

	@Test
	public void doutDialogsWriteAlarmLimitsAndFlags() {
		open(R.string.dout_1);
		Dialog dialog = click(0);
		type(dialog, new int[] {R.id.xSetter, R.id.ySetter, R.id.tempSetter, R.id.batSetter}, "-0.5", "-1.5", "-10.5", "3.5");
		((CheckBox) dialog.findViewById(R.id.xLabel)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.batLabel)).setChecked(true);
		ok(dialog);
		// registers 15..22: max x, min x, max y, min y, battery, max and min temperature, flags
		// (bit 1 min x, bit 4 battery); the max side keeps the record's values
		holds(16, -500, 15, 0, 17, 0, 18, -1500, 19, 35, 20, 0, 21, -105, 22, 0b10010);
		shows(1, FormatManager.formatSecString(-0.5f) + " (ON)");
		shows(4, FormatManager.formatVoltValue(3.5f) + " (ON)");

		// The second output's registers 23 to 30 follow the same layout as 15 to 22; its row 5
		// opens the max-side dialog.
		open(R.string.dout_2);
		dialog = click(5);
		type(dialog, new int[] {R.id.xSetter, R.id.ySetter, R.id.tempSetter}, "2.5", "1.25", "60.5");
		((CheckBox) dialog.findViewById(R.id.yLabel)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.tempLabel)).setChecked(true);
		ok(dialog);
		// flags: bit 2 max y, bit 5 max temperature
		holds(23, 2500, 24, 0, 25, 1250, 26, 0, 27, 0, 28, 605, 29, 0, 30, 0b100100);
		shows(7, FormatManager.formatSecString(1.25f) + " (ON)");
		shows(8, "60.5 ℃ (ON)");
	}

	@Test
	public void anEmptyFieldKeepsTheDialogOpenWithItsError() {
		open(R.string.general);
		Dialog dialog = click(9);
		// An empty field should fail validation, so the dialog stays open with its error and OK
		// stays enabled.
		type(dialog, new int[] {R.id.ySetter}, "");
		ok(dialog);
		idle();
		assertTrue(dialog.isShowing());
		assertEquals(tab.get().getString(R.string.can_not_be_empty),
				((EditText) dialog.findViewById(R.id.ySetter)).getError().toString());
		assertTrue(dialog.findViewById(R.id.okBtn).isEnabled());
	}
}
