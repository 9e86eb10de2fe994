/*
 * Base for list screens that show device parameters and edit them through modal dialogs. The
 * constructor takes a list view, registers itself as its click listener and keeps the view's
 * context. Later calls treat that context as an Activity and, for writes, as a ParamContext. A row
 * tap passes the connection and record checks, stores the position, then calls the subclass's
 * setOpenType. The subclass builds its editor with addController and then shows it with
 * showDialog, in that order, because showDialog uses the mDialog and mDialogView that
 * addController creates.
 */
package com.lanrero.androidtools.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrero.androidtools.adapter.GeneralItemRecordAdapter;
import com.lanrero.base.record.ItemRecord;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.tiltViewUtility.R;
import com.callenor.android.ui.AutoUpdater;
import com.callenor.android.ui.VerifiableSetter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ParameterViewController implements AdapterView.OnItemClickListener {
	/**
	 * Row positions of the group headers in the general list. The subclass adds rows in this same
	 * order.
	 */
	public final static int SYSTEM_TIME_POS = 0;
	public final static int LCD_POS = 2;
	public final static int BT_POS = 6;
	public final static int CALIBRATION_ADC_POS = 9;
	public final static int INI_POS = 13;
	public final static int ADC_POS = 16;
	public final static int OTHERS_POS = 20;
	public static final int MIN_ALARM_POS = 0;
	public static final int MAX_ALARM_POS = 5;

	protected AdapterView<ArrayAdapter> paramView;
	protected Context context;
	protected TiltViewRecord record;
	protected List<ItemRecord> itemRecords;
	protected GeneralItemRecordAdapter itemRecordAdapter;
	
	protected Dialog mDialog;
	protected ViewGroup mDialogView;
	/**
	 * Set by addController when the editor implements AutoUpdater and cleared otherwise; the
	 * subclass pushes live readings to it in updateRecord.
	 */
	protected AutoUpdater currentUpdater;
	/**
	 * Position of the last tapped row, used together with currentUpdater to choose which live
	 * readings to send.
	 */
	protected int currentUpdaterId;
	
	public ParameterViewController() {
		
	}
	/**
	 * The context is kept even when the view is not an AdapterView; in that case paramView stays
	 * null and no click listener is registered.
	 */
	public ParameterViewController(View paramView) {
		if (paramView != null) {
			context = paramView.getContext();

			if (paramView instanceof AdapterView<?>) {
				this.paramView = (AdapterView<ArrayAdapter>) paramView;
				((AdapterView<ArrayAdapter>) paramView)
						.setOnItemClickListener(this);
			}
		}
	}

	public abstract void updateRecord(Record record);

	/**
	 * 判断是否已经连接设备
	 * 
	 * @return
	 */
	public boolean isDeviceConnected() {
		// Connection is judged from the activity title: only a title equal to the no_device string
		// counts as disconnected, and a context that is not an Activity always counts as
		// connected.
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			String devStr = act.getTitle().toString();
			if (devStr.equals(act.getString(R.string.no_device))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 增加控制器
	 * 
	 * @param layId
	 * @param controllerView
	 */
	protected void addController(int layId, View controllerView) {
		// Each call replaces mDialog and mDialogView, so only the latest dialog is reachable
		// through fields. The context must be an Activity for the inflater cast, and the layout
		// must contain a LinearLayout with id paramControllers; cancelBtn is optional.
		mDialog = new Dialog(context);
		mDialogView = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(layId, null);
		LinearLayout paramContainer = (LinearLayout) mDialogView
				.findViewById(R.id.paramControllers);
		paramContainer.addView(controllerView);
		Button cancelBtn = (Button) mDialogView.findViewById(R.id.cancelBtn);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
		// 判断是否是自动更新的视图控制器
		if (controllerView instanceof AutoUpdater) {
			currentUpdater = (AutoUpdater)controllerView;
		} else {
			cleanAutoUpdater();
		}
	}
	
	private void cleanAutoUpdater() {
		currentUpdater = null;
	}

	protected void showDialog(Object title) {
		// A null title removes the title bar, and requestWindowFeature must run before
		// setContentView below. An Integer is used as a string resource id and a String as literal
		// text; any other type leaves the default title.
		if (title == null) {
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (title instanceof Integer) {
			mDialog.setTitle((Integer)title);
		} else if (title instanceof String) {
			mDialog.setTitle((String)title);
		}		
		mDialog.setContentView(mDialogView);
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}
	
	public abstract void setOpenType(int id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Connection is checked before the record, so without a device the no-device message shows
		// even if no data has arrived.
		if (!isDeviceConnected()) {
			Toast.makeText(context, R.string.no_device_selected,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (record == null) {
			Toast.makeText(context, R.string.data_not_ready,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The position is stored before setOpenType so that updateRecord can match live readings
		// to the dialog being opened.
		currentUpdaterId = position;
		setOpenType(position);
	}

	/**
	 * 显示一个定时关闭的数据通信提示窗口
	 * @param fieldId
	 * @param value
	 */
	protected void showProgressDialog(final int fieldId, final Object value) {
		// Without a ParamContext host nothing is written, no progress dialog shows, and the
		// caller's dialog stays open.
		if (context instanceof ParamContext) {
			final ParamContext pc = (ParamContext) context;
			final ProgressDialog progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.data_writing) + "，" +  context.getString(R.string.please_wait) + "...");	
			// Runs on the Timer's own thread 5 s later, with a new Timer for each call that ends
			// after the task. mDialog is read at that point, so it is whichever dialog was opened last.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run(){
					timer.cancel();
					pc.setParam(fieldId, value);
					progressDialog.dismiss();
					mDialog.dismiss();
				}
			}, 5000);
		}
	}
	
	/**
	 * 保存之前同意进行一些验证
	 * @return
	 */
	protected boolean befireWrite(VerifiableSetter setter) {
		if (setter instanceof ViewGroup) {
			((ViewGroup)setter).clearFocus();
		}
		// Returns true for a null setter, since null is not an instance of VerifiableSetter;
		// otherwise the result is that of verifyValues().
		return !(setter instanceof VerifiableSetter) || setter.verifyValues();
	}
}
