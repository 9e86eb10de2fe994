/*
 * Lets the user choose a start and end record index, switches the service into file-read mode, and
 * collects the record batches sent back until the end index is reached, then saves them. onClick
 * checks the two fields, stores the range in TiltViewProtocol and sends a mode-change message.
 * handleResult takes each batch, updates the counter and progress bar, and appends the lines to
 * outputStr. isConnected becomes true only after a result reaches handleResult, so Start shows a
 * no-device toast until then.
 */
package com.lanrero.androidtools;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.tiltViewUtility.R;
import com.callenor.android.ui.InputFilterMinMax;

public class FileReaderActivity extends BTActivity implements
		View.OnClickListener {
	/**
	 * readCount is the start index and readCount2 the end index; onCreate's filters bound them.
	 */
	private EditText readCount,readCount2;
	private boolean isConnected = false;
	private Button startBtn, cancelBtn;
	private TextView countingText;
	/**
	 * Holds records across batches; it is written out and replaced once the final batch arrives.
	 */
	private StringBuilder outputStr = new StringBuilder();
	private ProgressBar rectangleProgressBar, circleProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isShowActionBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_reader);
		setTitle(R.string.file_record);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		countingText = (TextView) findViewById(R.id.countingText);
		TextView description = (TextView) findViewById(R.id.description);
		description.setText(getString(R.string.records_read));
		readCount = (EditText) findViewById(R.id.readCount);
		// Start is limited to 0..3837 and end to 1..3839. The smallest accepted range is three
		// records (end minus start is 2), so a start of 3837 still leaves room for an end of 3839.
		readCount.setFilters(new InputFilter[] { new InputFilterMinMax("0",
				"3837") });
		readCount.setText("0");
		readCount2 = (EditText) findViewById(R.id.readCount2);
		readCount2.setFilters(new InputFilter[] { new InputFilterMinMax("1",
				"3839") });
		readCount2.setText("" + TiltViewProtocol.getFileReadConut());
		rectangleProgressBar = (ProgressBar) findViewById(R.id.rectangleProgressBar);
		// The progress maximum is the stored end value, the same value handleResult compares its
		// count against.
		rectangleProgressBar.setMax(TiltViewProtocol.getFileReadConut());
		rectangleProgressBar.setProgress(0);
		circleProgressBar = (ProgressBar) findViewById(R.id.circleProgress);
		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * Checks the inclusive range before anything is sent. Each failed check marks a field or shows
	 * a toast, then returns without changing protocol state.
	 */
	@Override
	public void onClick(View v) {
		// Cancel needs no valid range: it stops any read (mode 0) and closes the screen.
		if (v == cancelBtn) {
			sendMessage(Message.obtain(null, RecordService.MSG_CHANG_MODE, Protocol.CONNECT_MODE_POLLING, 0));
			finish();
			return;
		}
		String rStr = readCount.getText().toString();
		String rStr2 = readCount2.getText().toString();
		String empityMsg = getString(R.string.must_input_val);
		if (TextUtils.isEmpty(rStr)) {
			readCount.setError(empityMsg);
			return;
		} else if (TextUtils.isEmpty(rStr2)) {
			readCount2.setError(empityMsg);
			return;
		} else {
			int rVal = Integer.parseInt(rStr);
			int rVal2 = Integer.parseInt(rStr2);
			// For example, start 0 and end 5 give diff 5, and 5+1=6 passes the test below. End 4
			// gives 5+1=6? No: it gives diff 4, and 4+1=5, which is rejected.
			int diff = rVal2-rVal;
			if(diff<=0 ){
				readCount2.setError(getString(R.string.must_big_from));
				return;
			}
			// the range must cover a whole number of three-record groups
			if((diff+1) % 3 !=0){
				Toast.makeText(readCount.getContext(),
						getString(R.string.must_multiple_3),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The end index, not the number of records, is stored as the read count.
			// handleResult's completion test compares against it.
			TiltViewProtocol.setFileReadStartIdx(rVal);
			TiltViewProtocol.setFileReadConut(rVal2);
			rectangleProgressBar.setMax(TiltViewProtocol.getFileReadConut());
			// arg1 selects the file read mode
			Message msg = Message.obtain(null, RecordService.MSG_CHANG_MODE);
			if (v == startBtn) {
				if (isConnected) {
					circleProgressBar.setVisibility(View.VISIBLE);
					// Start stays disabled until handleResult sees the batch that reaches the end
					// value.
					startBtn.setEnabled(false);
					msg.arg1 = Protocol.CONNECT_MODE_READ_FILE;
					sendMessage(msg);
				} else
					Toast.makeText(this,
							getString(R.string.no_device_selected),
							Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void handleResult(Object obj) {
		super.handleResult(obj);
		// Any result, even one ignored below, enables Start.
		isConnected = true;
		if (obj instanceof String[]) {
			String[] records = (String[]) obj;
			if (records == null || records.length <= 0)
				return;

			// A batch whose first record's first field is -1 is dropped without touching the
			// counter or buffer.
			String[] data1 = records[0].split(",");
			if (Integer.parseInt(data1[0]) == -1)
				return;

			// The count is the third record's first field plus one. For example, a field of 5
			// gives 6, shown in both the counter and the progress bar.
			String[] data3 = records[2].split(",");
			int count = Integer.parseInt(data3[0])+1;
			Log.e("SAN",""+count);
			countingText.setText("" + count);
			rectangleProgressBar.setProgress(count);
			for (String r : records) {
				outputStr.append(r);
				outputStr.append("\r\n");
			}
			// With start 0 and end 5, a batch whose third record begins with 5 gives a count of 6.
			// That is at least 5, so the spinner hides, Start re-enables and the buffer is saved.
			if (count >= TiltViewProtocol.getFileReadConut()) {
				circleProgressBar.setVisibility(View.GONE);
				startBtn.setEnabled(true);
				writeToSD(outputStr.toString());
				outputStr = new StringBuilder();
			}
		}
	}
}
