package com.lanrero.base.record;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class MsgRecord extends Record {

	@Override
	public String toRecordString() {
		return null;
	}
	
	public MsgRecord() {
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		recordValues.put(RecordProperty.MESSAGE, null);
		recordValues.put(RecordProperty.EVENT_TIME, null);
		recordValues.put(RecordProperty.TOPIC, null);
	}
	
	public MsgRecord(Object[] data) {
		this();
		setValues(data);
	}
	
	/**
	 * Field 1 goes to EVENT_TIME, 2 to MESSAGE and 3 to TOPIC. Field 0 is ignored, and fewer than
	 * four fields throws.
	 */
	public MsgRecord(String data) {
		this();
		String[] dataStr = data.split(",");
		setValues(dataStr);
	}
	
	private void setValues(Object[] data) {
		setValue(RecordProperty.EVENT_TIME, data[1]);
		setValue(RecordProperty.MESSAGE, data[2]);
		setValue(RecordProperty.TOPIC, data[3]);
	}

	@Override
	public JSONObject getJSONObject() {
		// jsonMaker is filled once from the keys MESSAGE, EVENT_TIME and TOPIC, in map order.
		if (this.jsonMaker == null || this.jsonMaker.length <= 0) {
			Set<Integer> items = this.recordValues.keySet();
			int index = 0;
			this.jsonMaker = new int[items.size()];
			for (Integer item : items) {
				this.jsonMaker[index++] = item;
			}
		}
		return super.getJSONObject();
	}

}
