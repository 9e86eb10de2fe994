/*
 * Serializable base record that stores values in a map keyed by integer property types. Subclasses
 * create the map, and the keys listed in jsonMaker choose which values go into the JSON output and
 * in what order.
 */
package com.lanrero.base.record;

import com.lanrero.base.system.FormatManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Record implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * This stays null until a subclass creates it.
	 */
	protected Map recordValues;
	/**
	 * Property types written by getJSONObject, in array order.
	 */
	protected int[] jsonMaker;

	public Object getValue(int type) {
		return recordValues != null ? recordValues.get(type) : null;
	}

	public void setJSONMaker(int[] value) {
		jsonMaker = value;
	}

	/**
	 * Throws if no subclass has created the map.
	 */
	public void setValue(int type, Object value) {
		recordValues.put(type, value);
	}

	/**
	 * Returns null when the map or jsonMaker is missing or empty. Otherwise keys are written as
	 * decimal strings, and for org.json a null value leaves that key out.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonRecord = null;
		if (recordValues != null && jsonMaker != null && jsonMaker.length > 0) {
				jsonRecord = new JSONObject();
				for (int type : jsonMaker) {
					try {
						Object value = recordValues.get(type);
						if (value instanceof Float) {
							// Float values pass through FormatManager.formatDecimalValue with 2 as
							// its second argument.
							value = FormatManager.formatDecimalValue(((Number) value), 2);
						}
						jsonRecord.put("" + type, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
		}
		return jsonRecord;
	}

	public abstract String toRecordString();
	
	/**
	 * Returns false when there is no map, and true when the stored value is null, even if the new
	 * value is also null. Otherwise it compares with equals, so storing 5 and passing 5 returns
	 * false.
	 */
	public boolean isValueChange(int index, Object value){
		if(recordValues == null){
			return false;
		}else if(recordValues.get(index) == null){
			return true;
		}
		return !recordValues.get(index).equals(value);
	}
	
	/**
	 * Returns null for a missing or empty map, otherwise the keys in the map's own iteration
	 * order.
	 */
	public int[] getPropTypes(){
		int rtn[] = null;
		if(recordValues != null && recordValues.size() > 0){
			Set<Integer> items = this.recordValues.keySet();
			rtn = new int[items.size()];
			int index = 0;
			for(Integer item: items){
				 rtn[index++] = item;
			}
		}
		return rtn;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields by reference, so the copy shares the same map and jsonMaker
		// array.
		return super.clone();
	}
	
	
}
