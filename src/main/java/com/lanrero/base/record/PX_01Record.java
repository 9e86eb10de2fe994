package com.lanrero.base.record;

import java.util.HashMap;

public class PX_01Record extends Record {

	/**
	 * Registers keys 17, 78, 79, 81 and 80 as null, so getPropTypes lists them before any value is
	 * set.
	 */
	public PX_01Record() {
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		recordValues.put(17, null);
		recordValues.put(78, null);
		recordValues.put(79, null);
		recordValues.put(81, null);
		recordValues.put(80, null);
	}

	@Override
	public String toRecordString() {
		return null;
	}

	@Override
	public Object getValue(int type) {
		return recordValues.get(type);
	}

}
