/*
 * Edits the saved list of notice email addresses. The user types addresses in, removes checked
 * entries, or picks them on a contacts screen. defEmailData is one list shared by the adapter, the
 * Enter-key handler, the delete button and setSelectedEmails. Every change is saved through
 * PreferedPropsManager and followed by notifyDataSetChanged. When nothing is saved, the list holds
 * one placeholder line. setSelectedEmails runs before the adapter is built on that list.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrero.androidtools.adapter.DefaultNoDataAdapter;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.tiltViewUtility.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the contacts screen, matched in onActivityResult.
	 */
	public static final int SELECTE_CONTACTERS = 1;
	Button  deleteBtn;
	Button contactsBtn;
	EditText emailInput;
	ArrayList<String> defEmailData;
	ListView selectedList;
	DefaultNoDataAdapter defAdp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_editor);
		emailInput = (EditText)findViewById(R.id.emailInput);
		emailInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only an Enter key-down is handled; returning true consumes it, and other keys
				// pass through.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (defEmailData != null) {
						EditText t = (EditText) v;
						String email = t.getText().toString();
						if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
							t.setError(getString(R.string.wrong_email));
							// An invalid address keeps its text and error, and the key is not
							// consumed.
							return false;
						}
						// drop the "no contacter" placeholder before adding the first real address
						if (defEmailData.size() == 1 && defEmailData.get(0).equals(getString(R.string.no_contacter_selected)))
							defEmailData.remove(0);
						defEmailData.add(email);
						// The whole list is saved after each single addition.
						PreferedPropsManager.setDefaultEmails(NoticeActivity.this, defEmailData);
						defAdp.notifyDataSetChanged();
						t.setText("");
					}
					return true;
				} else {
					return false;
				}
			}
		});
		deleteBtn = (Button) findViewById(R.id.btn2);
		deleteBtn.setOnClickListener(this);
		contactsBtn = (Button) findViewById(R.id.btn1);
		contactsBtn.setOnClickListener(this);
		setSelectedEmails();
		defAdp = new DefaultNoDataAdapter(this, android.R.layout.simple_list_item_multiple_choice, defEmailData);
		selectedList = (ListView) findViewById(R.id.selectedList);
		selectedList.setAdapter(defAdp);
		selectedList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		defAdp.notifyDataSetChanged();
		selectedList.invalidate();
	}


	/**
	 * Clears and refills the existing list instead of making a new one, so the adapter built on it
	 * sees the reload after the contacts screen returns.
	 */
	public void setSelectedEmails() {
		if (defEmailData == null)
			defEmailData = new ArrayList<String>();
		defEmailData.clear();
		String[] defEmails = PreferedPropsManager.getDefaultEmails(this);
		if (defEmails.length != 0)
			Collections.addAll(defEmailData, defEmails);
		else
			defEmailData.add(getString(R.string.no_contacter_selected));
	}

	@Override
	public void onClick(View v) {
		if (v == deleteBtn) {
			deleteBtn.setEnabled(false);
			List<String> rtn = new ArrayList<String>();
			SparseBooleanArray checked = selectedList.getCheckedItemPositions();
			// Unchecks each removed position so the checks do not carry over to the entries that
			// shift into those positions.
			for (int i = 0; i < selectedList.getCount(); i++) {
				if (checked.get(i)) {
					rtn.add(selectedList.getItemAtPosition(i).toString());
					selectedList.setItemChecked(i, false);
				}
			}
			if(rtn.size() ==0)
				Toast.makeText(this, R.string.no_contacter_selected, Toast.LENGTH_SHORT).show();
			else{
				// removeAll drops every equal entry, so duplicates of a checked address are
				// removed too.
				defEmailData.removeAll(rtn);
				PreferedPropsManager.setDefaultEmails(this, defEmailData);
				defAdp.notifyDataSetChanged();
			}
			deleteBtn.setEnabled(true);
		} else if (v == contactsBtn) {
			startActivityForResult(new Intent(this, ContactsEmailActivity.class), SELECTE_CONTACTERS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECTE_CONTACTERS:
				// Reloads from preferences whatever resultCode the contacts screen returned.
				setSelectedEmails();
				defAdp.notifyDataSetChanged();
				break;
		}
	}
}
