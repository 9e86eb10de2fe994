/*
 * Live readings screen built on BTActivity. handleResult receives Record arrays, treats each
 * record as a TiltViewRecord, collects its X and Y offsets as chart points and shows its fields in
 * a twelve-row list. The buffer jsonAry and its counter dataIndex persist across calls, so a
 * partial batch waits for the next handleResult. The chart is a local HTML asset in a WebView
 * driven by javascript: URLs: one sets the title after the first load, and the other passes each
 * batch to $.callLog.
 */
package com.lanrero.tiltViewUtility;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.lanrero.androidtools.BTActivity;
import com.lanrero.androidtools.adapter.ItemRecordAdapter;
import com.lanrero.base.record.ItemRecord;
import com.lanrero.base.record.Record;
import com.lanrero.base.record.TiltViewRecord;
import com.lanrero.base.system.FormatManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows live readings as a list and a web chart. Chart points are sent in batches of batchSize,
 * and the list refreshes only when a batch is sent.
 */
public class RealTimeActivity extends BTActivity {

	private WebView chart;
	/**
	 * Limits the title call to the first onPageFinished.
	 */
	private boolean isPageLoaded = false;

	private ListView realTimeView;

	private ItemRecordAdapter itemRecordAdapter;
	private List<ItemRecord> itemRecords;

	/**
	 * dataIndex counts the points in jsonAry, and both are reset together when a batch is sent.
	 */
	int batchSize = 5;
	JSONArray jsonAry = new JSONArray();
	int dataIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_time);

		setDeviceName("RealTime");

		// chart view init
		chart = (WebView) findViewById(R.id.chartView);
		
		realTimeView = (ListView) findViewById(R.id.realTimeView);

		// The list must exist before the adapter, which is given this same list; updateItemList
		// later edits its entries in place.
		setItemRecords();
		itemRecordAdapter = new ItemRecordAdapter(this, R.layout.item_record,
				itemRecords);

		realTimeView.setAdapter(itemRecordAdapter);
		
		// JavaScript must be enabled for the javascript: URLs that set the title and send batches.
		chart.getSettings().setJavaScriptEnabled(true);
		chart.getSettings().setSupportZoom(true);
		chart.getSettings().setUseWideViewPort(true);
		chart.getSettings().setLoadWithOverviewMode(true);
		chart.getSettings().setAppCacheEnabled(true);
		chart.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		chart.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		chart.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, so the flag keeps the title call to one.
				if (!isPageLoaded) {
					isPageLoaded = true;
					chart.loadUrl("javascript:setTitle('RPM & Speed')");
				}
			}
		});
		chart.loadUrl("file:///android_asset/" + "LanreroChart.html");
	}
	
	

	/**
	 * Row order fixes the indexes used in updateItemList, from 0 for the first angle to 11 for the
	 * combined output row.
	 */
	private void setItemRecords() {
		itemRecords = new ArrayList<ItemRecord>();
		itemRecords.add(new ItemRecord(getString(R.string.angle_x), null));
		itemRecords.add(new ItemRecord(getString(R.string.angle_y), null));
		itemRecords.add(new ItemRecord(getString(R.string.x_offset), null));
		itemRecords.add(new ItemRecord(getString(R.string.y_offset), null));
		itemRecords.add(new ItemRecord(getString(R.string.temp), null));
		itemRecords.add(new ItemRecord(getString(R.string.bat_volt), null));
		itemRecords.add(new ItemRecord(getString(R.string.x_adc), null));
		itemRecords.add(new ItemRecord(getString(R.string.y_adc), null));
		itemRecords.add(new ItemRecord(getString(R.string.temp_adc), null));
		itemRecords.add(new ItemRecord(getString(R.string.instr_type), null));
		itemRecords.add(new ItemRecord(getString(R.string.ext_volt), null));
		// One row covers both outputs: its title joins the two names with a backslash, and its
		// value is a two-element boolean array.
		String doutTitle = getString(R.string.dout_1) + "\\" + getString(R.string.dout_2);
		itemRecords.add(new ItemRecord(doutTitle, null));
	}

	private void updateItemList(TiltViewRecord tRecord) {
		if (itemRecords != null && tRecord != null) {
			itemRecords.get(0).setValue(tRecord.getAbsX());
			itemRecords.get(1).setValue(tRecord.getAbsY());
			itemRecords.get(2).setValue(tRecord.getOffsetX());
			itemRecords.get(3).setValue(tRecord.getOffsetY());
			itemRecords.get(4).setValue(tRecord.getTemperature());
			itemRecords.get(5).setValue(tRecord.getBatteryVolt());
			itemRecords.get(6).setValue(tRecord.getAdcX());
			itemRecords.get(7).setValue(tRecord.getAdcY());
			itemRecords.get(8).setValue(tRecord.getAdcTemperature());
			itemRecords.get(9).setValue(tRecord.getInstrumentType());
			itemRecords.get(10).setValue(tRecord.getPowerVolt());
			itemRecords.get(11).setValue(new boolean[] { tRecord.isStateDo1(), tRecord.isStateDo2() });
			// Needed for the ListView to redraw after the entries were changed in place.
			itemRecordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleResult(Object object) {
		super.handleResult(object);

		if (object instanceof Record[]) {
			Record[] records = (Record[]) object;
			for (Record r : records) {
				TiltViewRecord tRecord = (TiltViewRecord) r;

				// A full batch is flushed before the current record is added, so each send carries
				// exactly batchSize points. With 5, records 1 to 5 accumulate, and the 6th sends
				// them and starts the next batch.
				if (dataIndex >= batchSize) {
					dataIndex = 0;

					JSONObject sendObj = new JSONObject();

					try {
						sendObj.put("records", jsonAry);
						chart.loadUrl("javascript:$.callLog(" + sendObj.toString() + ")");
						// The list shows the record that triggered the send, which becomes the
						// first point of the next batch, and it updates only when a batch is sent.
						updateItemList(tRecord);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}

					// Started afresh whether or not the send succeeded, so a batch that failed to
					// build is dropped.
					jsonAry = new JSONArray();
				}

				JSONObject point = new JSONObject();
				try {
					// Only the offsets go to the chart; the angles and the other fields appear
					// only in the list.
					point.put("x", FormatManager.formatDecimalValue(tRecord.getOffsetX()));
					point.put("y", FormatManager.formatDecimalValue(tRecord.getOffsetY()));
					jsonAry.put(point);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				dataIndex++;
			}

		}
	}
}
