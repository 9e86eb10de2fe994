/*
 * Activity that only loads the main layout when it is created.
 */
package com.lanrero.tiltViewUtility;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class Dout1Activity extends Activity {
	private ListView paramView;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
