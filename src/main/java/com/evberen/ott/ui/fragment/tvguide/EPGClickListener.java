package com.evberen.ott.ui.fragment.tvguide;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

/**
 * What the guide views (EPG, EPGNew) report to their fragment: a programme clicked, the
 * selection moved (start time and event id), and more data wanted for a channel from a start time.
 */
public interface EPGClickListener {

    void onEventClicked(int channelPosition, int eventPosition, String channelId, EPGEvent epgEvent, EPGDatas epgData);

    void onEventSelected(long start, long end);

    void newDataRequested(String start, long startTime, EPGChannels channel, boolean isNewData);
}
