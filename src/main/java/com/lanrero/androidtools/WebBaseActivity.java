/*
 * Base for activities that host a web view through WebViewController. It forwards configuration
 * changes and instance-state save and restore to that controller. Back asks for confirmation
 * before finishing, and the Menu key opens the controller's left panel. readFileReverse returns a
 * file's last meaningful lines as JSON, and FileFilter selects CSV files.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanrero.androidtools.controller.WebViewController;
import com.lanrero.androidtools.system.ReverseLineReader;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBaseActivity extends BaseServiceActivity {
	protected WebViewController webController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isShowActionBar = false;
		super.onCreate(savedInstanceState);
		// Created after super.onCreate; every other override uses webController, so each depends
		// on onCreate having run.
		webController = new WebViewController("", this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		webController.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webController.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webController.onRestoreInstanceState(savedInstanceState);
	}

	protected void callJSFunction(String jsString) {
		webController.callJSFunction(jsString);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.terminat_app));
		builder.setCancelable(true);
		final Activity activity = this;
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Only the positive button finishes the activity; cancel just dismisses
						// the dialog.
						activity.finish();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			webController.openLeftPanel();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// Reads up to lineCount non-blank lines from the end of the file, skipping lines whose first field is blank.
	public JSONObject readFileReverse(File file, int lineCount) {
		try {
			ReverseLineReader reader = new ReverseLineReader(file, "UTF-8");
			String line;
			JSONArray list = new JSONArray();
			JSONObject rtnObj = new JSONObject();
			int i = 0;
			try {
				// readLine runs before the i < lineCount check, so when the limit is hit one more
				// line is read and discarded.
				while ((line = reader.readLine()) != null && i < lineCount) {
					if (StringUtils.isNotBlank(line)) {
						String[] fields = line.split(",");
						if (fields.length > 0 && StringUtils.isNotBlank(fields[0])) {
							JSONObject object = new JSONObject();
							// Each kept line is wrapped in its own object under key "74", and the
							// array is stored under "72".
							object.put("74", line);
							list.put(object);
							i++;
						}
					}
				}
				rtnObj.put("72", list);
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The reader is closed in finally even if building the JSON fails. In that case
				// the object is returned without the list.
				reader.close();
			}
			return rtnObj;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when opening, reading or closing the file throws IOException.
		return null;
	}

	public class FileFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			// Matches any name ending in csv in any letter case, e.g. DATA.CSV.
			return name.toLowerCase().endsWith("csv");
		}
	}
}
