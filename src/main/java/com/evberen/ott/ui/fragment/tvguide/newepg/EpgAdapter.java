/*
 * Contract an EPG grid reads through: channels by position, and each channel's events by channel
 * and event position.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;

public interface EpgAdapter {

    Channel getChannel(int position);
    int getChannelCount();

    int getEventCount(int channelPosition);
    EpgEvent getEvent(int channelPosition, int eventPosition);
    void removeFirstEvent();

}
