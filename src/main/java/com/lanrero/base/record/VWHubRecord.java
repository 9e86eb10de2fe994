/*
 * Holds a hub record with channels 1 to 16, each given a numbered ChannelRecord at construction,
 * and extends the SensorRecord JSON with a "71" array of every channel's non-null JSON.
 */
package com.lanrero.base.record;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VWHubRecord extends SensorRecord implements ChannelRecordManager{

	private int channelStart = 1;
	private int channelLast = 16;
	private ChannelRecord[] channelRecords;
	
	public VWHubRecord() {
		new BTLcdPartsRecord(this);
		channelRecords = new ChannelRecord[channelLast];
		for (int i = 0; i < channelLast; i++) {
			channelRecords[i] = new ChannelRecord(i + 1);
		}
		
	}
	
	@Override
	public int getStartChannel() {
		return channelStart;
	}

	@Override
	public int getLastChannel() {
		return channelLast;
	}

	@Override
	public ChannelRecord getChannel(int channel) {
		// Channels are 1-based: channel 1 is index 0 and 16 is index 15, while 0 or 17 throws
		// ArrayIndexOutOfBoundsException.
		return channelRecords[channel - 1];
	}

	@Override
	public void setChannel(int channel, ChannelRecord channelRecord) {
		channelRecords[channel - 1] = channelRecord;
	}

	@Override
	public JSONObject getJSONObject() {
		JSONObject json = super.getJSONObject();
		JSONArray jArray = new JSONArray();
		for(ChannelRecord cr : channelRecords) {
			JSONObject chJSON = cr.getJSONObject();
			if (chJSON != null) {
				jArray.put(chJSON);
			}
		}
		try {
			// With no channel JSON, the result of SensorRecord is returned untouched, even when it
			// is null.
			if (jArray.length() > 0) {
				if (json == null) {
					json = new JSONObject();
				}
				json.put("71", jArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
