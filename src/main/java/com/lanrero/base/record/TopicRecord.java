/*
 * Builds a record holding an ID, an event time and a topic from a three-element array, turning a
 * Date time into a yyyy/MM/dd HH:mm:ss string. Its JSON output first fills jsonMaker, if empty,
 * with every key in recordValues, then leaves the rest to Record.
 */
package com.lanrero.base.record;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class TopicRecord extends Record {

	public TopicRecord() {
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		recordValues.put(RecordProperty.ID, null);
		recordValues.put(RecordProperty.EVENT_TIME, null);
		recordValues.put(RecordProperty.TOPIC, null);
	}
	
	public TopicRecord(Object[] fields) {
		this();
		setValues(fields);
	}
	
	private void setValues(Object[] fields)
	{
		setValue(RecordProperty.ID, fields[0]);
		Object eveDate = fields[1];
		String date;
		// A String is kept unparsed; anything else is cast to Date, so other types throw
		// ClassCastException.
		if(eveDate instanceof String)
		{
			date = (String) eveDate;
		}
		else
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			date = sdf.format((Date)eveDate);
		}
		setValue(RecordProperty.EVENT_TIME, date);
		setValue(RecordProperty.TOPIC, fields[2]);
	}
	
	
	@Override
	public JSONObject getJSONObject() {
		if (jsonMaker == null || jsonMaker.length <= 0) {
			Set<Integer> keys = recordValues.keySet();
			jsonMaker = new int[keys.size()];
			int i = 0;
			for(Integer key : keys) {
				jsonMaker[i++] = key;
			}
		}
		return super.getJSONObject();
	}

	@Override
	public String toRecordString() {
		return null;
	}

}
