/*
 * Exercises the main menu's save entry against a connected TiltViewSession. Without a device it
 * only shows a toast. Once the session connects and a record with instrument type TV01 arrives,
 * saving writes one CSV line named after the device and opens a dialog offering to mail it. The
 * dialog's positive button warns while no recipient is stored. Once a recipient is stored, it
 * starts a chooser wrapping an ACTION_SEND intent addressed to that recipient.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.stubs.StartApp;
import com.lanrero.tiltViewUtility.MainActivity;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveRecordTest {
	/**
	 * Built per test instance; tearDown closes it so the service connection and the static
	 * selected device do not carry into the next test.
	 */
	private final TiltViewSession session = new TiltViewSession();
	/**
	 * The CSV is named after the bonded device's name and deleted after each test so a later run
	 * starts without it.
	 */
	private final File csv = new File("/sdcard/Documents/TiltViewRecords/" + StartApp.NAME + ".csv");

	@After
	public void tearDown() {
		session.close();
		csv.delete();
	}

	@Test
	public void savesTheLatestReadingAndOffersItByMail() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView entries = (ListView) main.get().findViewById(R.id.mainFuncSele);
		entries.performItemClick(null, 5, 5);
		assertEquals(main.get().getString(R.string.connect_device_first), ShadowToast.getTextOfLatestToast());

		// Pausing and resuming around connect mirrors a user leaving the menu for the device list
		// and coming back.
		main.pause();
		session.connect();
		main.resume();
		// Saving is tried only once a record from the TiltView, type TV01, has arrived.
		TiltViewSession.waitFor(() -> main.get().currentRecord != null
				&& "TV01".equals(main.get().currentRecord.getInstrumentType()));
		entries.performItemClick(null, 5, 5);

		// id, time, x and y from their initial values in arc seconds, temperature
		assertEquals("0,2026-12-17 08:30:15,2642,-8442,25.3", new String(Files.readAllBytes(csv.toPath())));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is drained so whatever the click posted has run before the toast is read.
		TiltViewSession.idle();
		assertEquals(main.get().getString(R.string.no_contacter_selected), ShadowToast.getTextOfLatestToast());

		PreferedPropsManager.setDefaultEmails(main.get(), new String[] { "site@example.com" });
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TiltViewSession.idle();
		// The started activity is a chooser; the mail intent itself is carried in its
		// EXTRA_INTENT.
		Intent mail = shadowOf(main.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("site@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		main.pause().stop().destroy();
	}
}
