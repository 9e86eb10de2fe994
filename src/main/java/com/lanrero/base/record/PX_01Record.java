/*
 * Record that registers five keys with null values (system time, event time, and the EEWS
 * connection state, countdown and intensity), and reads values straight from its own map.
 */
package com.lanrero.base.record;

import java.util.HashMap;

public class PX_01Record extends Record {

	public PX_01Record() {
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		recordValues.put(RecordProperty.SYSTEM_TIME, null);
		recordValues.put(RecordProperty.EVENT_TIME, null);
		recordValues.put(RecordProperty.EEWS_CONNECTION_STATE, null);
		recordValues.put(RecordProperty.EEWS_COUNT_DOWN_SEC, null);
		recordValues.put(RecordProperty.EEWS_INTENSITY, null);
	}

	@Override
	public String toRecordString() {
		return null;
	}

	@Override
	public Object getValue(int type) {
		// The map always exists here because the constructor creates it.
		return recordValues.get(type);
	}

}
