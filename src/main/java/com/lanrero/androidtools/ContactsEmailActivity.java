/*
 * Builds a multiple-choice list of the email addresses in the device's contacts, leaving out those
 * already stored as defaults, and lets the user narrow it by typing. contactEmailData maps each
 * listed email to its check state and is the one record of what is checked. filteredEmails holds
 * only the rows now shown. Row clicks write into the map, and each text change refills the rows
 * and restores their checks from the map. Pressing back saves the checked emails together with the
 * old defaults.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsEmailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView searchList;
	EditText searchText;
	Button cancelBtn;
	/**
	 * Untrimmed length of the search text, recomputed on every change.
	 */
	private int textlength = 0;
	private ArrayList<String> filteredEmails;
	/**
	 * Unlike the list rows, this map also keeps the check state of emails the filter hides.
	 */
	Map<String, Boolean> contactEmailData;
	ArrayAdapter<String> adapter;
	/**
	 * Loaded once, by the first call to checkDefaultEmail. It stays null when no contact has an
	 * email, and then onBackPressed adds no defaults.
	 */
	private String[] defEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_picker);

		searchList = (ListView) findViewById(R.id.searchList);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
		searchList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		searchList.setOnItemClickListener(this);
		searchText = (EditText) findViewById(R.id.searchText);

		contactEmailData = getNameEmailDetails();
		// filteredEmails is the adapter's backing list; filtering clears and refills it in place,
		// so it must stay the same instance.
		filteredEmails = new ArrayList<String>(Arrays.asList(contactEmailData.keySet().toArray(new String[0])));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, filteredEmails);
		searchList.setAdapter(adapter);

		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				textlength = searchText.getText().length();
				filteredEmails.clear();
				for (String key : contactEmailData.keySet()) {
					// The untrimmed length is compared with the key, so trailing spaces can hide a
					// match. For example, "ab " has length 3 and skips the key "ab", even though
					// the trimmed "ab" matches it.
					if (textlength <= key.length()) {
						if (key.toLowerCase().contains(searchText.getText().toString().toLowerCase().trim())) {
							filteredEmails.add(key);
						}
					}
				}
				adapter.notifyDataSetChanged();
				// restore the check state of the filtered items
				int index = 0;
				for (String email : filteredEmails) {
					// Every filtered email came from the map's key set, so this lookup finds a
					// value.
					boolean isCheck = contactEmailData.get(email).booleanValue();
					searchList.setItemChecked(index, isCheck);
					index++;
				}
			}
		});

	}

	/**
	 * Returns true only on an exact, case-sensitive match with one of the stored defaults.
	 * getNameEmailDetails uses it to keep those defaults out of the list.
	 */
	private boolean checkDefaultEmail(String email) {
		if (defEmail == null) {
			defEmail = PreferedPropsManager.getDefaultEmails(this);
		}

		for (String checkEmail : defEmail) {
			if (email.equals(checkEmail)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The old defaults are appended because they were left out of the list and could not be
		// checked again. If nothing is checked and no defaults were loaded, nothing is saved and
		// the stored defaults stay as they were.
		List<String> emails = getSelectedEmails();
		if (defEmail != null) {
			for (String s : defEmail) {
				emails.add(s);
			}
		}
		if (emails != null && emails.size() > 0) {
			PreferedPropsManager.setDefaultEmails(this, emails);
		}
		super.onBackPressed();
	}

	/**
	 * Queries every contact, then that contact's email rows. Because the HashMap keys on the
	 * email, an address shared by several contacts appears once. Every email starts unchecked, and
	 * the list order follows hash order rather than contact order.
	 */
	private Map<String, Boolean> getNameEmailDetails() {
		Map<String, Boolean> emails = new HashMap<String, Boolean>();
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null && !checkDefaultEmail(email)) {
						emails.put(email, false);
					}
				}
				cur1.close();
			}
		}
		cur.close();
		return emails;
	}

	@Override
	public void onClick(View v) {
		if (v == cancelBtn) {
			// Clearing the text fires onTextChanged, which lists every email again with its
			// checks.
			searchText.setText("");
		}
	}

	public List<String> getSelectedEmails() {
		List<String> rtn = new ArrayList<String>();
		// The check states are read from contactEmailData, so a checked email hidden by the filter
		// is returned too.
		for (String email : contactEmailData.keySet()) {
			if (contactEmailData.get(email)) {
				rtn.add(email);
			}
		}
		return rtn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		if (itemView instanceof CheckedTextView) {
			CheckedTextView view = (CheckedTextView) itemView;
			// position indexes the shown rows, which are exactly filteredEmails in the same order.
			String selEmail = filteredEmails.get(position);
			// the list has already given the row its new check state
			contactEmailData.put(selEmail, view.isChecked());
		}
	}

}
