/*
 * Main screen built on BTActivity, with an address input, send and read-file buttons and a
 * connection progress bar. onCreate only finds the views, hides the progress bar and opens the
 * keyboard on the address field. handleResult branches on whether the first record is a
 * TiltViewRecord or a TiltViewFileRecord.
 */
package com.lanrero.tiltViewUtility;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.lanrero.androidtools.BTActivity;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewFileRecord;
import com.lanrero.base.record.TiltViewRecord;

public class TiltViewActivity extends BTActivity {
	private EditText netAddrInput;
	private Button sendBtn;
	private Button readFileBtn;

	private ProgressBar connectProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		netAddrInput = (EditText) findViewById(R.id.netAddrInput);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		readFileBtn = (Button) findViewById(R.id.readFileBtn);

		connectProgress = (ProgressBar) findViewById(R.id.connectProgress);
		// GONE also frees the bar's layout space, unlike INVISIBLE.
		connectProgress.setVisibility(ProgressBar.GONE);

		netAddrInput.requestFocus();
		// Shows the soft keyboard as soon as the window opens, with focus already on the address
		// field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void handleResult(Object object) {
		super.handleResult(object);

		if (object instanceof Record[]) {
			Record[] records = (Record[]) object;

			// Only the first record's type is checked; the rest of the array is not looked at.
			if (records[0] instanceof TiltViewRecord) {
				TiltViewRecord record = (TiltViewRecord) records[0];

			} else if (records[0] instanceof TiltViewFileRecord) {
				TiltViewFileRecord record = (TiltViewFileRecord) records[0];
			}

		}
	}
}
