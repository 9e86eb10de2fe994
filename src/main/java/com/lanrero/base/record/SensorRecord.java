package com.lanrero.base.record;

import java.util.HashMap;

/**
 * A sensor's record: its values are kept in the record's value map, keyed by RecordProperty codes.
 */
public class SensorRecord extends Record {

	private static final long serialVersionUID = 1L;

	public SensorRecord() {
		recordValues = new HashMap<Integer, Object>();
	}

	@Override
	public String toRecordString() {
		return null;
	}
}
