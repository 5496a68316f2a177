/*
 * Holds the channels of a program guide in index order and finds them by their original id. The
 * constructor takes the channel keys of the given map, in the map's iteration order, and builds
 * the id index. addNewChannel, also used by getOrCreateChannel when an id is unknown, appends a
 * copy numbered by its position and links it to the previous channel. Events are read from each
 * channel rather than from the map.
 */
package com.evberen.ott.ui.fragment.tvguide.misc;

import com.google.common.collect.Lists;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPGDataImplCustom implements EPGDatas{

	private Map<Integer, EPGChannels> channelsByName = new HashMap<Integer, EPGChannels>();
	private List<EPGChannels> channels;

	public EPGDataImplCustom(Map<EPGChannels, List<EPGEvent>> programsByChannel) {
		this.channels = Lists.newArrayList(programsByChannel.keySet());
		indexChannels();
	}

	@Override
	public EPGChannels getChannel(int channelIndex) {
		// Unlike getEvents, this has no range check, so an out-of-range index throws
		// IndexOutOfBoundsException.
		return channels.get(channelIndex);
	}

	@Override
	public EPGChannels getOrCreateChannel(EPGChannels channel) {
		// The id lookup avoids a second entry for a channel already held; an unknown id is added
		// at the end.
		final EPGChannels channelByName = channelsByName.get(channel.getChannelOriginalID());

		if (channelByName != null) {
			return channelByName;
		}

		return addNewChannel(channel);
	}

	@Override
	public List<EPGEvent> getEvents(int channelIndex) {
		// Returns null for a negative or too-large index.
		if (channelIndex >= 0 && channels.size() > channelIndex) {
			final EPGChannels channels = this.channels.get(channelIndex);
			if (channels != null) {
				return channels.getEvents();
			}
		}
		return null;
	}

	@Override
	public EPGEvent getEvent(int channelIndex, int eventIndex) {
		if (channelIndex < channels.size()) {
			final EPGChannels channels = this.channels.get(channelIndex);
			if (channels != null) {
				final List<EPGEvent> events = channels.getEvents();
				// Returns null when the channel has no events or eventIndex is past the end.
				if (events.size() > 0 && eventIndex < events.size()) {
					return events.get(eventIndex);
				}
			}
		}
		return null;
	}

	@Override
	public int getChannelCount() {
		return channels.size();
	}

	@Override
	public boolean hasData() {
		return !channels.isEmpty();
	}

	@Override
	public EPGChannels addNewChannel(EPGChannels channel) {
		// The new channel's index equals its position: with three channels held it gets index 3
		// and is linked after the channel at index 2.
		final int index = channels.size();
		// Concatenating with "" yields a String even for a null URL, which becomes the text
		// "null".
		final EPGChannels newChannel = new EPGChannels(""+channel.getImageURL(), channel.getName(),
				index,channel.getChannelOriginalID(), channel.getChannel_id()
				,channel.getTargetPath());

		if (index > 0) {
			final EPGChannels previousChannel = channels.get(index - 1);
			previousChannel.setNextChannel(newChannel);
			newChannel.setPreviousChannel(previousChannel);
		}

		channels.add(newChannel);
		// A channel with the same original id replaces the earlier map entry, while the list keeps
		// both.
		channelsByName.put(newChannel.getChannelOriginalID(), newChannel);
		return newChannel;
	}

	private void indexChannels() {
		// Rebuilt from the list; when two channels share an original id, the later one in the list
		// wins.
		channelsByName = new HashMap<Integer, EPGChannels>();
		for (EPGChannels channel : channels) {
			channelsByName.put(channel.getChannelOriginalID(), channel);
		}
	}
}
