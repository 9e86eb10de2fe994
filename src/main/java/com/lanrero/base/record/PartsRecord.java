/*
 * Base for parts that attach to a host record. It only stores the host reference, ignores
 * setValue, and returns null from getValue and toRecordString.
 */
package com.lanrero.base.record;

public abstract class PartsRecord extends Record{

	/**
	 * The record this part was built on.
	 */
	protected Record record;

	public PartsRecord(Record record) {
		this.record = record;
	}
	
	@Override
	public String toRecordString() {
		return null;
	}
	
	@Override
	public void setValue(int type, Object value) {
	}
	
	@Override
	public Object getValue(int type) {
		return null;
	}

}
