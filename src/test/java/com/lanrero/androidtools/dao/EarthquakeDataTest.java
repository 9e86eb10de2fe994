/*
 * Checks the earthquake storage and parsing classes. EEWRecordDAO creates eewRecord in the eqDB
 * database, with an INTEGER _id and one TEXT column per property, and moves a version 1 eqTable
 * row into it. Each table helper returns inserted records as JSON matching the record's own.
 * Palert decodes raw little-endian or big-endian buffers, and EEWRecord decodes a comma-separated
 * alert line into times, coordinates and readings.
 */
package com.lanrero.androidtools.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrero.androidtools.recorddao.EEWRecordDAO;
import com.lanrero.base.entity.Palert;
import com.lanrero.base.record.EEWRecord;
import com.lanrero.base.record.EQReportRecord;
import com.lanrero.base.record.MsgRecord;
import com.lanrero.base.record.OnSiteRecord;
import com.lanrero.base.record.TopicRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EarthquakeDataTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same pattern as the stored times, so Date values can be compared as text.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	@Test
	public void eewRecordDaoMakesOneTextColumnPerProperty() {
		new EEWRecordDAO(app);
		Cursor c = app.openOrCreateDatabase("eqDB", 0, null).rawQuery("PRAGMA table_info(eewRecord)", null);
		HashSet<String> columns = new HashSet<>();
		while (c.moveToNext()) columns.add(c.getString(1) + " " + c.getString(2));
		assertEquals(new HashSet<>(Arrays.asList("_id INTEGER", "report_ordering TEXT", "event_time TEXT",
				"richter_scale TEXT", "epicenter_depth TEXT", "location TEXT", "arrival_countdown TEXT",
				"forecast_level TEXT")), columns);
	}

	@Test
	public void versionOneEarthquakesMoveIntoTheRecordTable() {
		// The old schema is built by hand and marked version 1 before the DAO opens the database,
		// so opening it has to carry the row over.
		SQLiteDatabase old = app.openOrCreateDatabase("eqDB", 0, null);
		old.execSQL("CREATE TABLE eqTable(eq_id, eq_time, eq_location, eq_degree, eq_depth, eq_arrive, eq_predict,"
				+ " eq_locMagnitude, eq_DeviceLatitude, eq_DeviceLongitude)");
		old.execSQL("INSERT INTO eqTable VALUES(1, '2024/05/06 07:08:09', '23.5,121.0', '6.5', '10.0', '12', '3', '4',"
				+ " '24.0', '121.5')");
		old.setVersion(1);
		old.close();
		new EEWRecordDAO(app);
		Cursor c = app.openOrCreateDatabase("eqDB", 0, null).rawQuery("SELECT report_ordering, event_time,"
				+ " richter_scale, epicenter_depth, location, arrival_countdown, forecast_level FROM eewRecord", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// eq_predict becomes report_ordering, eq_locMagnitude becomes forecast_level, and the
		// device latitude and longitude form location; eq_location is not among the checked
		// columns.
		assertEquals(Arrays.asList("3", "2024/05/06 07:08:09", "6.5", "10.0", "24.0,121.5", "12", "4"),
				Arrays.asList(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
						c.getString(5), c.getString(6)));
	}

	@Test
	public void tablesGiveBackWhatWentIn() throws Exception {
		QuakeTableHandler quakes = new QuakeTableHandler(app);
		EEWRecord alert = new EEWRecord(new String[] { "", "3", "2026/01/02 03:04:05", "23.5,121.0", "", "", "6.5",
				"10.0", "24.0,121.5", "12.3", "4" });
		EQReportRecord report = new EQReportRecord(new String[] { "", "5", "2026/01/02 03:04:05.5", "23.5,121.0",
				"Hualien", "(20 km E)", "5.1", "15.0" });
		quakes.insert(alert);
		quakes.insert(report);
		// select's first argument picks the kind, 0 giving the alert and 1 the report, each read
		// back as its own JSON.
		assertEquals(alert.getJSONObject().toString(), quakes.select(0, 10).getJSONObject(0).toString());
		assertEquals(report.getJSONObject().toString(), quakes.select(1, 10).getJSONObject(0).toString());

		OnSiteReportHandler onSite = new OnSiteReportHandler(app);
		// The first slot is null for a record not yet stored.
		OnSiteRecord local = new OnSiteRecord(new String[] { null, "2026/01/02 03:04:05", "4", "2.5", "3" });
		onSite.insert(local);
		assertEquals(local.getJSONObject().toString(), onSite.select(10).getJSONObject(0).toString());

		MessageHelper messages = new MessageHelper(app);
		Date now = new Date();
		// The text holds a real line break, which the select below returns as the characters
		// backslash-r backslash-n.
		messages.insert(new MsgRecord(new Object[] { null, now, "drill\nat ten", "notice" }));
		JSONObject msg = messages.select(10).getJSONObject(0);
		assertEquals(format.format(now), msg.getString("78"));
		assertEquals("drill\\r\\nat ten", msg.getString("91")); // a line break is kept as its escape text
		assertEquals("notice", msg.getString("92"));

		TopicHandler topics = new TopicHandler(app);
		// insert takes no record and returns a new TopicRecord, which is then changed and saved
		// through update with a JSON array.
		TopicRecord topic = topics.insert();
		topic.setValue(92, "quake");
		topics.update(new JSONArray().put(topic.getJSONObject()));
		JSONArray stored = topics.select();
		assertEquals(1, stored.length());
		// Value 76 is turned into text because the stored JSON holds it as a string.
		assertEquals("" + topic.getValue(76), stored.getJSONObject(0).getString("76"));
		assertEquals(topic.getValue(78), stored.getJSONObject(0).getString("78"));
		assertEquals("quake", stored.getJSONObject(0).getString("92"));
	}

	@Test
	public void palertBufferAndAlertLineAreDecoded() {
		byte[] b = new byte[1200];
		// Each time is a run of little-endian 16-bit words: 0xE8 then 0x07 is 0x07E8, 2024, and
		// month, day, hour, minute and second follow in the low byte of each next word.
		for (int at : new int[] { 4, 16 }) { // system and event time: 2024/05/06 07:08:09
			b[at] = (byte) 0xE8;
			b[at + 1] = 0x07;
			b[at + 2] = 5;
			b[at + 4] = 6;
			b[at + 6] = 7;
			b[at + 8] = 8;
			b[at + 10] = 9;
		}
		b[2] = 1;                     // event
		b[28] = 0x0A;                 // serial number 2058, which counts an event above intensity 1
		b[29] = 0x08;
		b[54] = 3;                    // max intensity
		b[70] = 127;                  // ip 127.0.0.1, one octet a word
		b[76] = 1;
		b[78] = (byte) 0xA8;          // 4-byte ip 192.168.1.2, two octets a word
		b[79] = (byte) 0xC0;
		b[80] = 2;
		b[81] = 1;
		b[200] = 100;                 // first record: x 100 and y -100 (times 0.0598)
		// 0x9C then 0xFF is the little-endian word 0xFF9C, -100, which times 0.0598 gives -5.98.
		b[202] = (byte) 0x9C;
		b[203] = (byte) 0xFF;
		Palert palert = new Palert(Palert.MODE_RECORD);
		List<Object> notified = new ArrayList<>();
		palert.addObserver((o, arg) -> notified.add(arg));
		palert.parseData(b);
		// parseData notifies observers with the Palert itself as the argument.
		assertSame(palert, notified.get(0));
		assertEquals("2024/05/06 07:08:09", format.format(palert.getSystemTime()));
		assertEquals("2024/05/06 07:08:09", format.format(palert.getEventTime()));
		assertEquals(5.98f, palert.getRecords().get(0).getX(), 1e-4);
		assertEquals(-5.98f, palert.getRecords().get(0).getY(), 1e-4);
		assertEquals(2058, palert.getSerialNumber());
		assertEquals(1, palert.getEvent());
		assertEquals("127.0.0.1", palert.getIp());
		assertEquals("192.168.1.2", palert.parse4BytesIp(78));
		byte[] m = new byte[256];     // MODBUS layout: year 2024 at 103-104, the 4-byte ip at 161
		// This layout stores the year big-endian, 0x07 then 0xE8, the reverse of the record
		// buffer.
		m[103] = 0x07;
		m[104] = (byte) 0xE8;
		// Here each ip octet takes one byte, in order.
		m[161] = (byte) 192;
		m[162] = (byte) 168;
		m[163] = 1;
		m[164] = 2;
		Palert modbus = new Palert(Palert.MODE_MODBUS);
		modbus.parseData(m);
		assertEquals("192.168.1.2", modbus.parse4BytesIp(161));

		// The line's fields are a number, year to seconds (9.5 seconds is shown as 09), epicenter,
		// depth, magnitude, then a position; keys 84 and 85 are not in the line but are computed,
		// as 0 and 4 here.
		EEWRecord alert = new EEWRecord("7,2024,5,6,7,8,9.5,23.5,121.0,10.0,6.5,24.0,121.5");
		assertEquals("7", alert.getValue(83));
		assertEquals("2024/05/06 07:08:09", alert.getValue(78));
		assertEquals("23.5,121.0", alert.getValue(90));
		assertEquals("6.5", alert.getValue(82));
		assertEquals("10.0", alert.getValue(87));
		assertEquals("24.0,121.5", alert.getValue(86));
		assertEquals("0", alert.getValue(84));
		assertEquals("4", alert.getValue(85));
	}
}
