/*
 * Tab screen with three tabs (general, dout_1 and dout_2), each hosting GeneralActivity. Every tab
 * passes its own label as the ACTIVITY_TYPE extra and also uses it as the tab tag. GeneralActivity
 * therefore tells the tabs apart by that localized text.
 */
package com.lanrero.tiltViewUtility;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class SystemActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.system);

		// set tabs
		TabHost tabHost = getTabHost();
		String labText = this.getString(R.string.general);
		TabSpec generalspec = tabHost.newTabSpec(labText);
		generalspec.setIndicator(labText, getResources().getDrawable(android.R.drawable.ic_menu_info_details));
		Intent generalIntent = new Intent(this, GeneralActivity.class);
		generalIntent.putExtra(GeneralActivity.ACTIVITY_TYPE, labText);
		generalspec.setContent(generalIntent);

		// labText is reused for each tab; each intent already holds the earlier label.
		labText = this.getString(R.string.dout_1);
		TabSpec dout1spec = tabHost.newTabSpec(labText);
		dout1spec.setIndicator(labText, getResources().getDrawable(android.R.drawable.ic_menu_info_details));
		Intent dout1Intent = new Intent(this, GeneralActivity.class);
		dout1Intent.putExtra(GeneralActivity.ACTIVITY_TYPE, labText);
		dout1spec.setContent(dout1Intent);

		labText = this.getString(R.string.dout_2);
		TabSpec dout2spec = tabHost.newTabSpec(labText);
		dout2spec.setIndicator(labText, getResources().getDrawable(android.R.drawable.ic_menu_info_details));

		Intent dout2Intent = new Intent(this, GeneralActivity.class);
		dout2Intent.putExtra(GeneralActivity.ACTIVITY_TYPE, labText);
		dout2spec.setContent(dout2Intent);

		// Tabs appear in the order they are added.
		tabHost.addTab(generalspec);
		tabHost.addTab(dout1spec);
		tabHost.addTab(dout2spec);
	}

	protected void showActionBar() {
		// Android requires requestWindowFeature before any content is set, so it comes ahead of
		// setContentView here.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.base_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.toolbar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

}
