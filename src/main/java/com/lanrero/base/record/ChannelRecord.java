/*
 * Record for one channel that keeps its index and owns its value map. It adds temperature and
 * power parts, and its JSON output carries the index under key "71".
 */
package com.lanrero.base.record;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecord extends Record{
	
	private int index;
	
	public ChannelRecord(int index){
		super();
		this.index = index;
		
		// Record declares no constructor, so the map is still null here and this class always
		// creates it.
		if (recordValues == null) {
			recordValues = new HashMap<Integer, Object>();
		}
		new TemperatureRecord(this);
		new PowerRecord(this);
	}
	
	public int getIndex(){
		return index;
	}

	@Override
	public String toRecordString() {
		return null;
	}
	
	@Override
	public Object getValue(int type) {
		// No null check is needed because the constructor always creates the map.
		return recordValues.get(type);
	}
	
	@Override
	public JSONObject getJSONObject() {
		JSONObject rtn = super.getJSONObject();
        if(rtn != null){
            try {
            	// This is added only when the base JSON is not null, which needs a jsonMaker to
            	// have been set first.
            	rtn.put("71", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rtn;
	}

}
