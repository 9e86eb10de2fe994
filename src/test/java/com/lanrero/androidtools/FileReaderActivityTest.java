/*
 * Tests FileReaderActivity reading a range of the device's stored records into a CSV file named
 * after the device, then offering to mail it. The tests also check Start's input checks and
 * Cancel. tearDown restores TiltViewProtocol's static read start and count and deletes the CSV, so
 * nothing carries over to the next test.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileReaderActivityTest {
	private final TiltViewSession session = new TiltViewSession();
	private final File csv = new File("/sdcard/Documents/TiltViewRecords/" + StartApp.NAME + ".csv");

	@After
	public void tearDown() {
		session.close();
		TiltViewProtocol.setFileReadStartIdx(0);
		TiltViewProtocol.setFileReadConut(TiltViewProtocol.FILE_RECORDS_TOTAL_COUNT);
		csv.delete();
	}

	/** Opens the screen once the device's readings come in, enters from ~ to and taps Start. */
	private ActivityController<FileReaderActivity> start(String from, String to) {
		ActivityController<FileReaderActivity> c = Robolectric.buildActivity(FileReaderActivity.class).setup();
		// Waits for a live reading before entering the range, so Start finds the device connected.
		TiltViewSession.waitFor(() -> c.get().currentRecord != null);
		((EditText) c.get().findViewById(R.id.readCount)).setText(from);
		((EditText) c.get().findViewById(R.id.readCount2)).setText(to);
		c.get().findViewById(R.id.startBtn).performClick();
		return c;
	}

	@Test
	public void readsTheRangeIntoTheCsvAfterACancelledRead() throws Exception {
		// record i: 2026-03-04 10:30:i, x 1.761 from 1.851, y -0.25 from 0, temperature 20 + i / 10
		for (int i = 0; i < 60; i++)
			session.device.setFileRecord(i, Arrays.copyOf(new int[] {26 << 8 | 3, 4 << 8 | 10, 30 << 8 | i, 1851, 0, 1761, -250, 200 + i}, 16));
		// The default recipients are stored before the read, so the mail intent can carry them.
		PreferedPropsManager.setDefaultEmails(session.service, new String[] {"a@example.com"});
		session.connect();

		// a long read cancelled after its first batch
		ActivityController<FileReaderActivity> first = start("3", "56");
		// The first counting text shows a batch has arrived. Cancel then finishes the screen, and
		// the protocol must be back in mode 0 before the next read starts.
		TextView counting = (TextView) first.get().findViewById(R.id.countingText);
		TiltViewSession.waitFor(() -> counting.getText().length() > 0);
		first.get().findViewById(R.id.cancelBtn).performClick();
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();
		TiltViewSession.waitFor(() -> session.connector().getProtocol().getCurrentMode() == 0);

		// Records 3 to 8 are six records, a multiple of 3 as Start requires.
		ActivityController<FileReaderActivity> c = start("3", "8");
		TiltViewSession.waitFor(() -> c.get().findViewById(R.id.startBtn).isEnabled());
		StringBuilder expected = new StringBuilder();
		// One CRLF-ended row per record: its index, its timestamp, two values, and a temperature
		// of 20 plus a tenth per index. The zero-padded seconds hold only because the indices stay
		// under 10.
		for (int i = 3; i <= 8; i++)
			expected.append(i + ",2026-03-04 10:30:0" + i + ",-324,-900,20." + i + "\r\n");
		assertEquals(expected.toString(), new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
		// The counter reads 9 once records 3 through 8 are in.
		assertEquals("9", ((TextView) c.get().findViewById(R.id.countingText)).getText().toString());
		TiltViewSession.waitFor(() -> session.connector().getProtocol().getCurrentMode() == 0);

		// The success dialog asks to mail the file. Its positive button starts a chooser whose
		// EXTRA_INTENT carries the stored recipients.
		AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.get().getString(R.string.file_save_success) + "\n" + c.get().getString(R.string.send_data_by_email),
				shadowOf(mail).getMessage().toString());
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TiltViewSession.idle();
		Intent send = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"a@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		c.pause().stop().destroy();
	}

	@Test
	public void startChecksTheRangeAndTheConnectionCancelDoesNot() {
		FileReaderActivity a = Robolectric.setupActivity(FileReaderActivity.class);
		EditText to = (EditText) a.findViewById(R.id.readCount2);
		((EditText) a.findViewById(R.id.readCount)).setText("5");
		// Start then reports must_input_val on the empty field.
		to.setText("3840"); // past the last record: the field refuses it and stays empty
		a.findViewById(R.id.startBtn).performClick();
		assertEquals(a.getString(R.string.must_input_val), to.getError().toString());
		// A to value equal to from is refused with must_big_from.
		to.setText("5");
		a.findViewById(R.id.startBtn).performClick();
		assertEquals(a.getString(R.string.must_big_from), to.getError().toString());
		// The range 5 to 9 holds five records, not a multiple of 3.
		to.setText("9");
		a.findViewById(R.id.startBtn).performClick();
		assertEquals(a.getString(R.string.must_multiple_3), ShadowToast.getTextOfLatestToast());
		// The range 5 to 10 holds six records and passes, so the next refusal comes from having no
		// connected device.
		to.setText("10");
		a.findViewById(R.id.startBtn).performClick();
		assertEquals(a.getString(R.string.no_device_selected), ShadowToast.getTextOfLatestToast());
		// Cancel finishes the screen without checking the fields, even with one empty.
		to.setText("");
		a.findViewById(R.id.cancelBtn).performClick();
		assertTrue(a.isFinishing());
	}
}
