/*
 * Tests the e-mail recipient screen. Typing an address and pressing Enter validates it, lists it
 * and saves it in PreferedPropsManager's default emails, while btn2 removes checked rows from
 * both. The second test registers Contacts under ContactsContract.AUTHORITY and opens
 * ContactsEmailActivity through btn1. It checks that the picker leaves out addresses already
 * stored, filters without regard to case, and keeps checks across filtering. It also checks that
 * on back the picker puts picked addresses ahead of the stored ones.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.tiltViewUtility.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

	/** Stand-in for the phone's contacts app: contact 1 has one address, contact 2 has two. */
	public static class Contacts extends ContentProvider {
		/**
		 * Row i holds the addresses of contact id i + 1, so ids start at 1 and the lookup
		 * subtracts one.
		 */
		private static final String[][] EMAILS = { {"a@example.com"}, {"b@example.com", "c@other.org"} };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
				for (int id = 1; id <= EMAILS.length; id++) c.addRow(new Object[] {id});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.DATA});
			for (String email : EMAILS[Integer.parseInt(args[0]) - 1]) c.addRow(new Object[] {email});
			return c;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the write methods change nothing
		 * and report zero rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Enter is the key that makes NoticeActivity check the text and add it.
	 */
	private static void enter(EditText input, String text) {
		input.setText(text);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void addsValidAddressesAndDeletesCheckedOnes() {
		NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.selectedList);
		EditText input = (EditText) activity.findViewById(R.id.emailInput);
		// With no address stored, the list shows one placeholder row rather than being empty.
		assertEquals(activity.getString(R.string.no_contacter_selected), list.getItemAtPosition(0));
		enter(input, "not an address");
		// A rejected address sets an error on the field and is not added, so the count below is
		// just the two valid ones.
		assertEquals(activity.getString(R.string.wrong_email), input.getError().toString());
		enter(input, "a@example.com");
		enter(input, "b@example.com");
		assertEquals(2, list.getCount());
		// Accepted addresses are saved immediately, in the order they were entered.
		assertArrayEquals(new String[] {"a@example.com", "b@example.com"}, PreferedPropsManager.getDefaultEmails(activity));

		list.setItemChecked(0, true);
		activity.findViewById(R.id.btn2).performClick();
		assertEquals(1, list.getCount());
		assertArrayEquals(new String[] {"b@example.com"}, PreferedPropsManager.getDefaultEmails(activity));
	}

	@Test
	public void picksAnAddressFromTheContacts() {
		// Registering under the contacts authority routes the activities' ContactsContract queries
		// to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		NoticeActivity notice = Robolectric.setupActivity(NoticeActivity.class);
		enter((EditText) notice.findViewById(R.id.emailInput), "a@example.com");
		notice.findViewById(R.id.btn1).performClick();
		IntentForResult pick = shadowOf(notice).getNextStartedActivityForResult();
		assertEquals(NoticeActivity.SELECTE_CONTACTERS, pick.requestCode);

		ActivityController<ContactsEmailActivity> contacts = Robolectric.buildActivity(ContactsEmailActivity.class, pick.intent).setup();
		ListView list = (ListView) contacts.get().findViewById(R.id.searchList);
		EditText search = (EditText) contacts.get().findViewById(R.id.searchText);
		assertEquals(2, list.getCount()); // a@example.com is stored already
		int b = "b@example.com".equals(list.getItemAtPosition(0)) ? 0 : 1;
		list.performItemClick(list.getChildAt(b), b, b);
		search.setText("OTHER");
		assertEquals("c@other.org", list.getItemAtPosition(0));
		assertEquals(1, list.getCount());
		// Clearing the filter brings b back at the same position, still checked.
		search.setText("");
		assertTrue(list.isItemChecked(b));
		search.setText("OTHER");
		contacts.get().onBackPressed(); // b@example.com is hidden by the filter but still picked
		// The picked address comes first, followed by the one already stored.
		assertArrayEquals(new String[] {"b@example.com", "a@example.com"}, PreferedPropsManager.getDefaultEmails(notice));

		// Even a cancelled result leads NoticeActivity to refresh its list from the stored
		// addresses, giving two rows.
		shadowOf(notice).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, ((ListView) notice.findViewById(R.id.selectedList)).getCount());
	}
}
