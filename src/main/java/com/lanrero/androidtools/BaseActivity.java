/*
 * Common base for the app's activities. onCreate applies the saved language, sends volume keys to
 * the music stream, locks portrait orientation and acquires a screen-bright wake lock, and
 * onDestroy releases that lock. It also offers file helpers rooted at /sdcard/Documents/<dir>:
 * building paths, listing, overwriting or appending text, and mailing a file as an attachment.
 */
package com.lanrero.androidtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.Window;
import android.widget.TextView;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.base.record.Record;
import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;

/**
 * Common activity
 */
public class BaseActivity extends Activity {

	/**
	 * Distinct request codes for startActivityForResult, checked by subclasses in
	 * onActivityResult.
	 */
	public static final int REQUEST_ENABLE_BT = 1;
	public static final int REQUEST_CONNECT_DEVICE = 0;
	public static final int REQUEST_LANGUAGE = 2;

	protected Record record;
	TextView deviceNameView;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	protected String deviceName;
	protected String recordDirName = "Records";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String defLang = PreferedPropsManager.getDefaultLanguage(this);
		changeLanguage(defLang);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.wakeLock = this.powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
		// Acquired here with no timeout. It is held until onDestroy releases it, which keeps the
		// screen bright while the activity is alive.
		this.wakeLock.acquire();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	protected void setDeviceName(String name) {
		if (name != null && deviceNameView != null) {
			deviceNameView.setText(name);
		}
	}

	protected void showActionBar() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.base_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.toolbar);
		deviceNameView = (TextView) findViewById(R.id.deviceNameView);
	}

	public Record getRecord() {
		return record;
	}

	protected void onDestroy() {
		super.onDestroy();
		wakeLock.release();
	}

	protected String[] getAllFiles(String dirName,FilenameFilter filter){
		String dirPath = getPath( dirName);
    	if(dirPath == null) return null;
    	File folder = new File(dirPath);
    	// File.list returns null if the folder can't be read or isn't a directory. A null filter
    	// lists every entry.
    	return folder.list(filter);
	}
	/**
	 * Always returns /sdcard/Documents/ plus the name, so callers' null checks never fire. If the
	 * directory can't be created, this only prints a message.
	 */
	protected String getPath(String recordDirName){
		String rootPath = "/sdcard/Documents/";
		String rtnPath = rootPath+recordDirName;
		File dir = new File(rtnPath);
		if (dir != null && !dir.exists()) {
			if (!dir.mkdirs()) {
				System.out.println("Failed to create directory!");
			}
		}
		return rtnPath;
	}
	
	protected File getFile(String recordDirName, String filename) {
		String dirPath = this.getPath(recordDirName);
		if(dirPath == null)return null;

		File vPath = new File(dirPath);
		if (!vPath.exists()) {
			vPath.mkdirs();
		}
		String pathName = vPath.getPath();
		// Only builds the File object. The file itself is created later by writeDataToFile.
		return new File(pathName, filename);
	}

	protected void sendEmail(String [] emails, File file, String msg ) {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("plain/text");
		
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		i.putExtra(Intent.EXTRA_EMAIL, emails);
		String timeStr = FormatManager.formatDateTImelValue(file.lastModified());
		// The timestamp comes from the file's last change. The subject adds a space and the
		// measured_data string, and the body is the timestamp and msg alone.
		String subStr = timeStr + msg;
		
		i.putExtra(Intent.EXTRA_SUBJECT,subStr + " " + getString(R.string.measured_data));
		i.putExtra(Intent.EXTRA_TEXT, subStr);
		try {
			// If no app can handle the chooser, the exception is printed and nothing else happens.
			startActivity(Intent.createChooser(i, "E-mail"));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	
	/**
	 * Returns true only when the whole string was written. With isAppend false the FileWriter
	 * truncates, so an existing file ends up holding only dataStr. A FileNotFoundException gets
	 * one retry that creates the file first.
	 */
	protected boolean writeDataToFile(String dataStr, File file, boolean isAppend ){
		try {
			if(!isAppend)file.createNewFile();
			try (FileWriter fWriter = new FileWriter(file,isAppend)) {
				fWriter.write(dataStr);
			}
			return true;
			
		} catch (FileNotFoundException e) {
			try {
				file.createNewFile();
				try (FileWriter fWriter = new FileWriter(file,isAppend)) {
					fWriter.write(dataStr);
				}
				return true;
			} catch (IOException ioException) {
				ioException.printStackTrace();
				e.printStackTrace();
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	protected void changeLanguage(String selLang){
		Configuration c = new Configuration(getResources().getConfiguration());
		// Only en, zhTW and zhCN change the locale. Any other code keeps the current locale, but
		// the configuration is still reapplied.
		if(selLang.equals("en")){
			c.locale = Locale.ENGLISH;
		}else if(selLang.equals("zhTW")){
			c.locale = Locale.TRADITIONAL_CHINESE;
		}else if(selLang.equals("zhCN")){
			c.locale = Locale.CHINESE;
		}
		getResources().updateConfiguration(c, getResources().getDisplayMetrics());

	}
	
	
	
}
