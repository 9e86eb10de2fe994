package com.lanrero.base.record;

/**
 * One row of a parameter or reading list: a title and the value shown beside it.
 */
public class ItemRecord {
	private String title;
	private Object value;

	public ItemRecord(String title, Object value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
