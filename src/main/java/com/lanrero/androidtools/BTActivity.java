package com.lanrero.androidtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.androidtools.events.OnAlertFireEventListener;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.androidtools.service.ResultCaller;
import com.lanrero.androidtools.service.ServiceManager;
import com.lanrero.androidtools.service.TiltViewRecordService;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Base activity that talks to the record service and saves records.
 *
 */
public class BTActivity extends BaseActivity implements ResultCaller, OnAlertFireEventListener {
	/**
	 * Set in both onCreate and onStart, so it refers to the most recently created or started
	 * instance, and cleared when that instance is destroyed. It is shared by every BTActivity
	 * subclass.
	 */
	public static ResultCaller resultHandler;

	protected MyHandler replyHandler = new MyHandler(this);
	/**
	 * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
	 * activity reachable. Only MSG_RECORDS_RECEIVED is dispatched to handleResult, with msg.obj as
	 * the payload, and dropped once the activity is gone. Other codes get the default Handler
	 * behaviour.
	 */
	static class MyHandler extends Handler{
		WeakReference<BTActivity> mActivity ;
		MyHandler(BTActivity activity){
			mActivity = new WeakReference<BTActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RecordService.MSG_RECORDS_RECEIVED:
				BTActivity activity = mActivity.get();
				if (activity != null)
					activity.handleResult(msg.obj);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	protected boolean isShowActionBar = true;
	protected boolean isInFront = false;
	protected ServiceManager service;;
	/**
	 * Static, so a device selection outlives any one activity. While it is null, the language menu
	 * is allowed and onResume resets the title.
	 */
	protected static BtDevice SELECTED_DEVICE;
	protected TiltViewRecord currentRecord;
	private boolean isConnected;
	private static MediaPlayer mPlay;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = this;
		setTitle(getString(R.string.no_device));
		
		// Results from the service come back through replyHandler. The service is started in
		// onResume and unbound in onPause and onDestroy, so it is only bound while this activity
		// is in front.
		service = new ServiceManager(this,TiltViewRecordService.class,replyHandler);
	}
        
	@Override
	protected void onStart() {
		super.onStart();
		BTActivity.resultHandler = this;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.option_menu, menu);
		return true;
	}

	protected void openBTSelector() {
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		Bundle b = new Bundle();
		// Tells DeviceListActivity whether a connection is already up.
		b.putBoolean(DeviceListActivity.INTENT_KEY_IS_START_BT, isBTConnected());
		serverIntent.putExtras(b);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
	}
	
	protected void openAnalysis() {
		
	}

	public String getBtAddress() {
		return PreferedPropsManager.getDefaultAddress(this);
	}
        
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request to select device
		case REQUEST_CONNECT_DEVICE: {
			if (resultCode == Activity.RESULT_OK) {
				startOrCancel();
			}
		}
			break;
		// Finishing and restarting with the same intent makes onCreate run again, so
		// changeLanguage reapplies the stored locale and the strings reload.
		case REQUEST_LANGUAGE: {
			this.finish();
			startActivity(this.getIntent());
		}
			break; 
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.deviceSele) {
			openBTSelector();
			return true;
		}
		if (id == R.id.saveRecord) {
			saveRecord();
			return true;
		}
		
		if (id == R.id.languageSele) {
			// The language can only change while no device is selected. Otherwise a toast is shown
			// and the menu item falls through to return false.
			if(SELECTED_DEVICE == null){
				Intent serverIntent = new Intent(this, LanguageSelectActivity.class);
				startActivityForResult(serverIntent, REQUEST_LANGUAGE);
				return true;
			}else{
				Toast.makeText(this, R.string.close_connected_device_first, Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * Only the latest TiltViewRecord taken from handleResult is saved. Nothing is written before
	 * the first record arrives.
	 */
	protected void saveRecord() {
		if(currentRecord != null){
			writeToSD(currentRecord.toRecordString()) ;
		}else{
			Toast.makeText(this, R.string.connect_device_first, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes to Documents/TiltViewRecords/<device name>.csv. For example, name "A1" gives A1.csv,
	 * which is overwritten on every save (isAppend is false). Returns without any message when the
	 * name is null or empty. On OK, the file is emailed only if it was saved and at least one
	 * address is configured.
	 */
	protected void writeToSD(String outputStr) {
		final String devName = PreferedPropsManager.getDefaultBtName(this);
		if(devName == null || devName.isEmpty()){
			return;
		}

		String filename = devName + ".csv";
		final File file = getFile("TiltViewRecords", filename);
		if (file == null){
			return;
		}
		boolean isSuccess = writeDataToFile(outputStr, file, false);

		String msg = "";
		if (isSuccess) {
			msg = getString(R.string.file_save_success) + "\n" + getString(R.string.send_data_by_email);
		} else {
			msg = getString(R.string.file_save_fail);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(true)
				.setPositiveButton( getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (!isSuccess) {
							return;
						}
						String[] emails = PreferedPropsManager.getDefaultEmails(BTActivity.this);
						if (emails == null || emails.length == 0) {
							Toast.makeText(BTActivity.this,
									R.string.no_contacter_selected,
									Toast.LENGTH_SHORT).show();
							return;
						}
						sendEmail(emails, file, devName);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	protected boolean isBTConnected() {
		return isConnected;
	}

	protected void stopBT() {
	}
	
	
	protected void startOrCancel() {
		if (!isBTConnected()) {
			String address = getBtAddress();
			if(address.equals("")){
				Toast.makeText(this, getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
			}
		} else {
			stopBT();
		}
	}
	
	protected void playAlertSound(){
		
	}
	protected void handleAlertSound() {
		
	}
	
	protected void stopAlertSound(){
		 if(mPlay != null) mPlay.stop();
	}
  
	 public void onResume() {
		 super.onResume();
		 if(SELECTED_DEVICE == null){
			 this.setTitle(R.string.no_device);
		 }
		 isInFront = true;
		 // Runs on every resume, pairing with the unbind in onPause.
		 service.start();
	 }

    protected void onPause() {
        super.onPause();
		isInFront = false;

		// Unbind failures are logged, not rethrown, so onPause always completes.
		try{
			service.unbind();
		}catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}

	/**
	 * Handling response event from active device
	 * 
	 * @param obj
	 *            records received from the device, or a status code
	 */
	@Override
	public void handleResult(Object obj) {
		// Only the first element of a Record[] is examined. A TiltViewRecord replaces
		// currentRecord. An Integer STATE_TIMEOUT is treated as a timeout, and other integers are
		// ignored.
		if (obj instanceof Record[]) {
			handleAlertSound();
			Record[] records = (Record[])obj;
			if(records[0] instanceof TiltViewRecord){
				currentRecord = (TiltViewRecord)records[0];
			}
			if (SELECTED_DEVICE != null){
				setTitle(SELECTED_DEVICE.getName());
			}
		}else if(obj instanceof Integer){
			switch ((Integer)obj) {
			case Connecter.STATE_TIMEOUT:
				handleTimeout();
				break;
			default:
				break;
			}
		}
	}
	
	protected void handleTimeout() {
		setTitle( getString(R.string.no_device));
		Toast.makeText(this, getString(R.string.connect_timeout), Toast.LENGTH_LONG).show();
	}

	@Override
	public void handleFailed() {
	}

	@Override
	public void handleClose() {
	}

	@Override
	public void onAlertFireEvent() {
		this.handleAlertSound();
	}

	protected void showBackBtn(Class rootClass){
		
	}
	protected void sendMessage(Message msg){
		try {
			service.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resultHandler == this) {
			resultHandler = null;
		}
		stopAlertSound();
		try{
			service.unbind();
		}catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}
	
	public void changeMode(){
		sendMessage( Message.obtain(null, RecordService.MSG_CHANG_MODE, Protocol.CONNECT_MODE_READ_FILE, 0));
	}
}
