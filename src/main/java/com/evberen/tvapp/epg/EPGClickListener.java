package com.evberen.tvapp.epg;

import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;

/**
 * Callbacks from the guide view to its host. Index arguments are positions in the guide data
 * currently shown, not channel or event ids, so they only resolve against that same data.
 * newDataRequested passes the requested day in epoch milliseconds.
 */
public interface EPGClickListener {

    /*
    *Triggers on Channel(Row)/Event clicked
    * Both indexes are required to find a persist location of an event in present EPG data structure
    *
    * int channelIndex
    * long eventIndex
    * EPGEvent selectedEvent
    */
    void onEventClicked(int channelIndex, long eventIndex, EPGEvent selectedEvent);

    /**
     * Triggers when an Event is long clicked
     *
     * @param eventData EPGEvent
     */
    void onEventLongClicked(EPGEvent eventData);

    /**
     * Triggers when a Channel is clicked
     *
     * @param channelIndex int
     * @param channelData  EPGChannel
     */
    void onChannelClicked(int channelIndex, EPGChannel channelData);

    /**
     * Triggers on Next Day Epg Data Fetch
     *
     * @param label                 String
     * @param epochDayInMilliSecond long
     *                              Requests data for next or previous day
     */
    void newDataRequested(String label, long epochDayInMilliSecond);

    /**
     * Triggers when any Event is Selected as a result of random swipe in epg
     * callback to notify activity to update content that the Event is focussed on EPG
     *
     * @param epoch long
     */
    void onEventSelected(long epoch);

    /**
     * Triggers when a reset button is clicked on an epg
     *
     */
    void onResetButtonClicked();
}
