/*
 * Holds one guide row's display values and a growing list of its events. The setters store values
 * as given and the EpgChannel getters return them unchanged, with no checks or conversion. Events
 * come in only through the two add methods, which append or insert whole batches.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg.data;

import com.evberen.ott.ui.fragment.tvguide.newepg.EpgChannel;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgEvent;
import com.evberen.ottsdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel row of the TV guide (NewEPGFragment, EPGGridView): what the row shows (name, logo,
 * remote number, banner flag, playing and archived marks), the channel's target and its events in
 * time order. The banner flag is the server's text ("true"/"false").
 */
public class Channel implements EpgChannel {
    private String channelId;
    private String name;
    private String channelImageUrl;
    private String loadingChannelImageUrl;
    private String remoteChannelId;
    private String isChannelBanner;
    private boolean playing;
    private boolean archived;
    private Target target;
    /**
     * Starts as an empty list, so a new row has no events rather than null. getEventList hands out
     * this same list, so a caller that changes it changes the row.
     */
    private List<EpgEvent> eventList = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getChannelImageUrl() {
        return channelImageUrl;
    }

    public void setChannelImageUrl(String channelImageUrl) {
        this.channelImageUrl = channelImageUrl;
    }

    @Override
    public String getLoadingChannelImageUrl() {
        return loadingChannelImageUrl;
    }

    public void setLoadingChannelImageUrl(String loadingChannelImageUrl) {
        this.loadingChannelImageUrl = loadingChannelImageUrl;
    }

    public String getRemoteChannelId() {
        return remoteChannelId;
    }

    public void setRemoteChannelId(String remoteChannelId) {
        this.remoteChannelId = remoteChannelId;
    }

    @Override
    public String getIsChannelBanner() {
        return isChannelBanner;
    }

    public void setIsChannelBanner(String isChannelBanner) {
        this.isChannelBanner = isChannelBanner;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public List<EpgEvent> getEventList() {
        return eventList;
    }

    /**
     * Appends the batch in its given order, so the row stays in time order only if the batch is
     * later than every stored event. A null batch makes addAll throw NullPointerException.
     */
    public void addEvent(List<EpgEvent> events) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        eventList.addAll(events);
    }

    /**
     * Inserts the batch before the event now at index, so index 0 puts earlier programmes ahead of
     * the stored ones. An index below 0 or above the list's size throws IndexOutOfBoundsException.
     */
    public void addEventAtIndex(int index, List<EpgEvent> events) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        eventList.addAll(index, events);
    }
}
