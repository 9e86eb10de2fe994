package com.lanrero.base.record;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Column names and value types for storing record properties.
 */
public class RecordDAOHelper {
	public static final int DAO_SQLITE = 0;

	/**
	 * The name of the RecordProperty type code that holds prop, in lower case (0x4e gives
	 * "event_time"), or null when no code holds it. The *_DEF_VALUE defaults are no type codes.
	 */
	public static String getName(int prop) {
		for (Field f : RecordProperty.class.getFields()) {
			try {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class
						&& !f.getName().endsWith("_DEF_VALUE") && f.getInt(null) == prop) {
					return f.getName().toLowerCase();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The SQLite type of a property's column: every record property is stored as TEXT, the form
	 * in which the records hold and read back their values.
	 */
	public static String getValueType(int prop, int daoType) {
		return "TEXT";
	}
}
