/*
 * Base for activities that talk to a background service through a ServiceManager. The manager is
 * built and started once in onCreate with serviceClass and replyHandler, so a subclass must assign
 * serviceClass before calling super.onCreate. Replies come back through replyHandler into
 * handleResult, which does nothing here. Outgoing requests go through sendMessage, and onDestroy
 * stops the service.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanrero.androidtools.service.AbstractService;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.androidtools.service.ServiceManager;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.tiltViewUtility.R;

import java.lang.ref.WeakReference;

/**
 * Base for activities that connect to a service
 */
public class BaseServiceActivity extends BaseActivity {
	/**
	 * MSG_RECORDS_RECEIVED passes msg.obj to handleResult. Code 4 passes the whole Message, so
	 * handleResult must accept both shapes. Both are dropped once the activity is gone.
	 */
	protected MyHandler replyHandler = new MyHandler(this);
    protected Class<? extends AbstractService> serviceClass;

	static class MyHandler extends Handler{
		WeakReference<BaseServiceActivity> mActivity ;
		MyHandler(BaseServiceActivity activity){
			mActivity = new WeakReference<BaseServiceActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Read once before the switch. It is null after the activity has been collected, and
			// then both cases drop the message.
			BaseServiceActivity activity = mActivity.get();
			switch (msg.what) {
            case RecordService.MSG_RECORDS_RECEIVED:
				if (activity != null)
					activity.handleResult(msg.obj);
				break;
            case 4:
                if (activity != null)
                    activity.handleResult(msg);
                break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	protected boolean isShowActionBar = true;
	protected ServiceManager service;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The null check means the manager is created and started only once for each instance.
        if(service == null){
            service = new ServiceManager(this,serviceClass,replyHandler);
            service.start();
        }
	}
        
	@Override
	protected void onStart() {
		super.onStart();
	}

	public String getBtAddress() {
		return PreferedPropsManager.getDefaultAddress(this);
	}
        
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the device selector triggers startOrCancel.
		if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == Activity.RESULT_OK) {
            startOrCancel();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	protected boolean isConnected() {
		return this.connected;
	}

    private boolean connected;
    /**
     * When nothing is connected and no address is saved, this only shows a toast. The connected
     * case does nothing here.
     */
    protected void startOrCancel() {
		if (!isConnected()) {
			String address = getBtAddress();
			if(address.equals("")){
				Toast.makeText(this, getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
			}
		}
	}
  
    @Override
    protected void onPause() {
        super.onPause();
	}

	/**
	 * Receives either a service payload or a whole Message, depending on the code the handler got.
	 * Subclasses override it to use them.
	 */
	public void handleResult(Object obj){
	}

	protected void handleTimeout() {
        setTitle( getString(R.string.no_device));
        Toast.makeText(this, getString(R.string.connect_timeout), Toast.LENGTH_LONG).show();
	}

    protected void sendMessage(Message msg){
		try {
			// A RemoteException is printed and the message is lost. It is not retried.
			service.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(service != null){
            try{
                // Calls stop and not just unbind. Any Throwable is logged, so a failure here
                // cannot break onDestroy.
                service.stop();
            }catch (Throwable t) {
                Log.e("MainActivity", "Failed to unbind from the service", t);
            }
        }
    }

	
	protected void changeMode(){
		// Same message as BTActivity.changeMode.
		sendMessage( Message.obtain(null, RecordService.MSG_CHANG_MODE, Protocol.CONNECT_MODE_READ_FILE, 0));
	}
}
