/*
 * Parameter screen whose controller is chosen by matching the ACTIVITY_TYPE extra against the
 * general, dout_1 and dout_2 string resources. Results delivered by the BTActivity base arrive in
 * handleResult. When one is a Record array, its first element is cast to TiltViewRecord and passed
 * on through a throttle. Parameter changes flow back through setParam as write messages sent
 * toward the record service.
 */
package com.lanrero.tiltViewUtility;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lanrero.androidtools.BTActivity;
import com.lanrero.androidtools.MultiTypeActivity;
import com.lanrero.androidtools.controller.Dout1ParamViewController;
import com.lanrero.androidtools.controller.Dout2ParamViewController;
import com.lanrero.androidtools.controller.GeneralParamViewController;
import com.lanrero.androidtools.controller.ParamContext;
import com.lanrero.androidtools.controller.ParameterViewController;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;

public class GeneralActivity extends BTActivity implements MultiTypeActivity,
		ParamContext {

	private ParameterViewController paramController;

	public static final String ACTIVITY_TYPE = "ACTIVITY_TYPE";

	private String activityType;

	private int handleCount = 0;
	private int updateCount = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base class creates
		// itself.
		isShowActionBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.param);

		// The launching intent must carry extras; a missing or unmatched type leaves
		// paramController null.
		this.activityType = this.getIntent().getExtras().getString(ACTIVITY_TYPE);
		View paramView = findViewById(R.id.paramView);
		if (activityType != null) {
			if (activityType.equals(getString(R.string.general))) {
				paramController = new GeneralParamViewController(paramView);
			} else if (activityType.equals(getString(R.string.dout_1))) {
				paramController = new Dout1ParamViewController(paramView);
			} else if (activityType.equals(getString(R.string.dout_2))) {
				paramController = new Dout2ParamViewController(paramView);
			}
		}
	}

	public void handleMore(int type) {
	}

	@Override
	public void handleResult(Object obj) {
		super.handleResult(obj);

		// The device name is shown as the title of the hosting parent activity, not this one.
		if (SELECTED_DEVICE != null) {
			this.getParent().setTitle(SELECTED_DEVICE.getName());
		}

		if (obj instanceof Record[]) {
			Record[] records = (Record[]) obj;

			// Only the first record of each batch is displayed.
			TiltViewRecord tRecord = (TiltViewRecord) records[0];

			updateItemList(tRecord);
		}
	}

	/**
	 * With handleCount starting at 0 and updateCount 10, the controller is updated on the 11th
	 * call, then on every 10th after that, because the reset to 0 is followed by the increment.
	 */
	private void updateItemList(TiltViewRecord tRecord) {

		if (handleCount >= updateCount) {
			paramController.updateRecord(tRecord);
			handleCount = 0;
		}

		handleCount++;
	}

	public void onResume() {
		super.onResume();

		if (SELECTED_DEVICE == null) {
			getParent().setTitle(R.string.no_device);
		}

		isInFront = true;
		// The service is started on every resume, after the screen is marked as in front.
		service.start();
	}

	@Override
	public String getActivityType() {
		return activityType;
	}

	@Override
	public void setParam(int key, Object val) {
		Message msg = new Message();
		msg.what = RecordService.MSG_WRITE_DATA;
		msg.arg1 = key;
		msg.obj = val;
		sendMessage(msg);
	}
}
