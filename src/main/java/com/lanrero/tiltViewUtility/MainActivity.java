/*
 * Home menu that lists seven functions and maps a tapped position to an action. Positions 0 to 3
 * open other screens, position 4 opens the device selector, position 5 saves a record, and
 * position 6 opens language selection for a result. The order of the names array has to match the
 * switch cases in onItemClick.
 */
package com.lanrero.tiltViewUtility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrero.androidtools.BTActivity;
import com.lanrero.androidtools.FileReaderActivity;
import com.lanrero.androidtools.LanguageSelectActivity;
import com.lanrero.androidtools.NoticeActivity;

public class MainActivity extends BTActivity implements AdapterView.OnItemClickListener{

	ListView mainFuncSele;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		
		mainFuncSele=(ListView) findViewById(R.id.mainFuncSele);
		
		// The index of each name is the position handled in onItemClick, so reordering it means
		// reordering the cases.
		String []funcNames=new String[]{getString(R.string.real_time), getString(R.string.system),
				getString(R.string.record), getString(R.string.notice),
				getString(R.string.select_device), getString(R.string.save_record), getString(R.string.language)};
		// Text view id 0 makes the adapter use the whole row layout as its TextView.
		mainFuncSele.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,0,funcNames));
		mainFuncSele.setOnItemClickListener(this);
	}
	
	public void handleResult(Object obj) {
		super.handleResult(obj);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		switch(position){
		case 0:
			intent = new Intent(this, RealTimeActivity.class);
			break;
		case 1:
			intent = new Intent(this, SystemActivity.class);
			break;

		case 2:
			intent = new Intent(this, FileReaderActivity.class);
			break;
		case 3:
			intent = new Intent(this, NoticeActivity.class);
			break;
		// Cases 4 and 5 act directly and leave intent null, so nothing is launched below.
		case 4:
			openBTSelector();
			break;
		case 5:
			saveRecord();
			break;
		case 6:
			// language can only be changed while no device is connected
			if (SELECTED_DEVICE == null) {
				Intent languageIntent = new Intent(this, LanguageSelectActivity.class);
				// Started for a result tagged REQUEST_LANGUAGE instead of through the shared
				// startActivity call.
				startActivityForResult(languageIntent, REQUEST_LANGUAGE);
			} else Toast.makeText(this, R.string.close_connected_device_first,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		
		// Only cases 0 to 3 set an intent.
		if (intent != null)
			startActivity(intent);
		
	}

}
