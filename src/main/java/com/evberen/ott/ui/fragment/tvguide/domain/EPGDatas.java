package com.evberen.ott.ui.fragment.tvguide.domain;

import java.util.List;

/**
 * The guide's channels, each with its events, addressed by position.
 */
public interface EPGDatas {

    EPGChannels getChannel(int channelIndex);

    /**
     * The channel already held with the same original id, else the channel added at the end.
     */
    EPGChannels getOrCreateChannel(EPGChannels channel);

    List<EPGEvent> getEvents(int channelIndex);

    EPGEvent getEvent(int channelIndex, int eventIndex);

    int getChannelCount();

    boolean hasData();

    EPGChannels addNewChannel(EPGChannels channel);
}
