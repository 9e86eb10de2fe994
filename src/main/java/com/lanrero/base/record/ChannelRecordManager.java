/*
 * Contract for storing and fetching channel records by channel number, and for reporting the first
 * and last channels.
 */
package com.lanrero.base.record;

public interface ChannelRecordManager {
	
	public void setChannel(int channel, ChannelRecord record);

	public ChannelRecord getChannel(int channel);

	public int getLastChannel();

	public int getStartChannel();
	
}
