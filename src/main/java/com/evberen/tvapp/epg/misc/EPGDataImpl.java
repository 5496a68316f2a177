package com.evberen.tvapp.epg.misc;

import com.evberen.tvapp.epg.EPGData;
import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Guide data over the channels of a channel-to-events map, in the map's order. A channel's events
 * are the ones it holds (the producers add each event to its channel as well as to the map).
 */
public class EPGDataImpl implements EPGData {

    private final List<EPGChannel> channels;

    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
        channels = new ArrayList<>(data.keySet());
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public EPGChannel getChannel(int channelIndex) {
        return channels.get(channelIndex);
    }

    @Override
    public void addChannelsData(EPGChannel channel, int index) {
        channels.add(index, channel);
    }

    /**
     * Matches on the server's channel id.
     */
    @Override
    public EPGChannel getOrCreateChannel(EPGChannel epgChannel) {
        for (EPGChannel channel : channels) {
            if (channel.getChannelOriginalID() == epgChannel.getChannelOriginalID()) {
                return channel;
            }
        }
        return addNewChannel(epgChannel);
    }

    @Override
    public EPGChannel addNewChannel(EPGChannel epgChannel) {
        channels.add(epgChannel);
        return epgChannel;
    }

    /** null for a row outside the data, which getProgramPosition allows for. */
    @Override
    public List<EPGEvent> getEvents(int channelIndex) {
        return channelIndex >= 0 && channelIndex < channels.size() ? channels.get(channelIndex).getEvents() : null;
    }

    /**
     * null when the row or the position is outside the data (e.g. a position of -1 for "no
     * event at that time").
     */
    @Override
    public EPGEvent getEvent(int channelIndex, int epoch) {
        List<EPGEvent> events = getEvents(channelIndex);
        return events != null && epoch >= 0 && epoch < events.size() ? events.get(epoch) : null;
    }
}
