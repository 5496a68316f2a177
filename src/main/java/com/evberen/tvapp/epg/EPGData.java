package com.evberen.tvapp.epg;

import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;

import java.util.List;

/**
 * Guide data addressed by channel position. getChannel, getEvents and getEvent take that position,
 * while getOrCreateChannel matches on a channel object. getOrCreateChannel, addNewChannel and
 * addChannelsData change the channel set, so positions read before them should be read again
 * afterwards.
 */
public interface EPGData {
    /**
     * Check if EPG dataState is provided
     *
     * @return true if data is available, false otherwise
     */
    boolean hasData();

    /**
     * @return provides the number of channels available with EPG
     */
    int getChannelCount();

    /**
     * Get a particular channel using a channel index
     *
     * @param channelIndex int
     *                     This index represents the position of a channel
     * @return returns the channel information that matches the index given
     */
    EPGChannel getChannel(int channelIndex);


    /**
     * Add the channel information at a particular channel index
     *
     * @param channel EPGChannel
     * @param index   int
     */
    void addChannelsData(EPGChannel channel, int index);

    /**
     * Get the matching channel, creating it if it isn't present
     *
     * @param epgChannel EPGChannel
     * @return the matching or created channel
     */
    EPGChannel getOrCreateChannel(EPGChannel epgChannel);

    /**
     * Add a new channel
     *
     * @param epgChannel EPGChannel
     */
    EPGChannel addNewChannel(EPGChannel epgChannel);

    /**
     * Get a list of events available on a particular channel
     *
     * @param channelIndex int
     * @return returns all events for that channel
     */
    List<EPGEvent> getEvents(int channelIndex);

    /**
     * Get an event present on a channel at an Index
     *
     * @param channelIndex Index of the channel that contains the event
     * @param epoch        int
     * @return event if available or created
     */
    EPGEvent getEvent(int channelIndex, int epoch);

}
