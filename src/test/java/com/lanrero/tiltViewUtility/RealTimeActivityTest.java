/*
 * Checks that RealTimeActivity's rows and chart show a device's readings once a TiltViewSession is
 * connected. The session connects before the activity is built and is closed after each test. Rows
 * are read by building each row view from the adapter. The chart is checked through the last
 * javascript: URL loaded into its WebView.
 */
package com.lanrero.tiltViewUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrero.androidtools.TiltViewSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RealTimeActivityTest {
	private final TiltViewSession session = new TiltViewSession();

	@After
	public void tearDown() {
		session.close();
	}

	/**
	 * Builds the row view from the adapter with no view to reuse, then reads the text of its
	 * valueView.
	 */
	private static String value(ListView list, int row) {
		View item = list.getAdapter().getView(row, null, list);
		return ((TextView) item.findViewById(R.id.valueView)).getText().toString();
	}

	@Test
	public void rowsAndChartFollowTheDevice() {
		session.connect();
		ActivityController<RealTimeActivity> controller = Robolectric.buildActivity(RealTimeActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.realTimeView);
		// Row 9 showing "TV01" means that a poll has filled the record.
		TiltViewSession.waitFor(() -> "TV01".equals(value(list, 9)));

		assertEquals("4442 \u2033", value(list, 0));   // 1.234 degrees in arc seconds
		// -2.345 degrees times 3600 is -8442 arc seconds.
		assertEquals("-8442 \u2033", value(list, 1));
		// 0.1 degrees times 3600 is 360.
		assertEquals("360 \u2033", value(list, 2));
		assertEquals("25.3 \u2103", value(list, 4));
		assertEquals("3.6 V", value(list, 5));
		assertEquals("111", value(list, 6));
		assertEquals("12 V", value(list, 10));
		// Row 11 holds the two digital output toggles; only do1 is on.
		View doRow = list.getAdapter().getView(11, null, list);
		assertTrue(((ToggleButton) doRow.findViewById(R.id.do1)).isChecked());
		assertEquals(false, ((ToggleButton) doRow.findViewById(R.id.do2)).isChecked());

		WebView chart = (WebView) controller.get().findViewById(R.id.chartView);
		String call = shadowOf(chart).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:$.callLog({\"records\":[{\"x\":\"0.1\",\"y\":\"-0.2\"}"));
		// Splitting on the "x" key yields one piece more than there are records, so this counts
		// five records.
		assertEquals(5, call.split("\"x\"").length - 1);
		controller.pause().stop().destroy();
	}
}
