/*
 * Tells whether location is available from either the GPS or the network provider. If neither is
 * on and the caller asks for it, it shows a dialog whose button opens the system location
 * settings. The activity given to the constructor supplies both the system service and the
 * dialog's context.
 */
package com.lanrero.androidtools.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.lanrero.tiltViewUtility.R;

public class LocationServiceController {

	Activity act;
	
	public LocationServiceController(Activity act) {
		this.act = act;
	}
	
	/**
	 * 检查定位功能是否打开，没有打开则提示打开
	 * @param needAlert
	 * @return GPS是否打开
	 */
	public boolean checkServiceWithAlert(boolean needAlert) {
		boolean isGPSOn = false;
		LocationManager locationManager = (LocationManager) act
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS或网络定位是否开启，如果没有则提示
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || locationManager
						.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {				
			isGPSOn = true;
		}
		// The result covers either provider, not GPS alone: with only network location on, it
		// returns true and no dialog appears.
		if (!isGPSOn && needAlert) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage(act.getString(R.string.pls_open_location_serv))
                    .setPositiveButton(act.getString(R.string.setting),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Request code 0 is used, so any result arrives at the
                                    // activity's onActivityResult under that code.
                                    act.startActivityForResult(intent, 0);
                                }
                            }
                    );
            AlertDialog dialog = builder.create();
            dialog.show();
	    }
		return isGPSOn;
	}
	
}
