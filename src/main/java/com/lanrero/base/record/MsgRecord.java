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
		recordValues.put(91, null);
		recordValues.put(78, null);
		recordValues.put(92, null);
	}
	
	public MsgRecord(Object[] data) {
		this();
		setValues(data);
	}
	
	/**
	 * Field 1 goes to key 78, 2 to 91 and 3 to 92. Field 0 is ignored, and fewer than four fields
	 * throws.
	 */
	public MsgRecord(String data) {
		this();
		String[] dataStr = data.split(",");
		setValues(dataStr);
	}
	
	private void setValues(Object[] data) {
		setValue(78, data[1]);
		setValue(91, data[2]);
		setValue(92, data[3]);
	}

	@Override
	public JSONObject getJSONObject() {
		// jsonMaker is filled once from the keys 91, 78 and 92, in map order.
		if (this.jsonMaker == null || this.jsonMaker.length <= 0) {
			Set<Integer> items = this.recordValues.keySet();
			items.toArray();
			int index = 0;
			this.jsonMaker = new int[items.size()];
			for (Integer item : items) {
				this.jsonMaker[index++] = item;
			}
		}
		return super.getJSONObject();
	}

}
