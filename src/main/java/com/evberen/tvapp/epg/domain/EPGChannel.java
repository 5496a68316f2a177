package com.evberen.tvapp.epg.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the guide. channelID is the row position in the guide data; channelOriginalID is the
 * server's channel id. Rows are linked to their neighbours and hold their events in order.
 */
public class EPGChannel {

    private final String imageURL;
    private final String name;
    private final int channelID;
    private final int channelOriginalID;
    private final int vodDays;
    private final String category;
    private final int favourite;
    private final List<EPGEvent> events = new ArrayList<>();
    private EPGChannel previousChannel;
    private EPGChannel nextChannel;

    public EPGChannel(String imageURL, String name, int channelID, int channelOriginalID, int vodDays, String category,
                      int favourite) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
        this.channelOriginalID = channelOriginalID;
        this.vodDays = vodDays;
        this.category = category;
        this.favourite = favourite;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getChannelOriginalID() {
        return channelOriginalID;
    }

    public int getVodDays() {
        return vodDays;
    }

    public EPGChannel getPreviousChannel() {
        return previousChannel;
    }

    public void setPreviousChannel(EPGChannel previousChannel) {
        this.previousChannel = previousChannel;
    }

    public EPGChannel getNextChannel() {
        return nextChannel;
    }

    public void setNextChannel(EPGChannel nextChannel) {
        this.nextChannel = nextChannel;
    }

    public List<EPGEvent> getEvents() {
        return events;
    }

    public void addEvent(EPGEvent event) {
        events.add(event);
    }

    /**
     * Adds events of another load of this channel to the ones it holds, each start time once: a
     * load of a window already held (the guide read back after a sync, or this channel's own
     * list when it is new to the guide data) adds nothing twice.
     */
    public void addToOldEvents(List<EPGEvent> oldEvents) {
        List<EPGEvent> added = new ArrayList<>();
        for (EPGEvent event : oldEvents) {
            boolean held = false;
            for (EPGEvent existing : events) {
                held |= existing.getStart() == event.getStart();
            }
            if (!held) {
                added.add(event);
            }
        }
        events.addAll(added);
    }

    public void clearEvents() {
        events.clear();
    }
}
