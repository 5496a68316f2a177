package com.evberen.ott.ui.fragment.tvguide.domain;

import com.evberen.ottsdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel row of the guide: its logo, name, position (channelID), the id it was first listed
 * under (channelOriginalID), the server's channel id and the channel's target, its events in time
 * order, and the rows above and below it.
 */
public class EPGChannels {

    private final String imageURL;
    private final String name;
    private final int channelID;
    private final int channelOriginalID;
    private final String channel_id;
    private final Target targetPath;
    private final List<EPGEvent> events = new ArrayList<>();
    private EPGChannels previousChannel;
    private EPGChannels nextChannel;

    public EPGChannels(String imageURL, String name, int channelID, int channelOriginalID, String channel_id, Target targetPath) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
        this.channelOriginalID = channelOriginalID;
        this.channel_id = channel_id;
        this.targetPath = targetPath;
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

    public String getChannel_id() {
        return channel_id;
    }

    public Target getTargetPath() {
        return targetPath;
    }

    public List<EPGEvent> getEvents() {
        return events;
    }

    public void addEvent(EPGEvent event) {
        events.add(event);
    }

    /**
     * Merges more events of this channel (another page) into its list; the guide sorts and
     * relinks them afterwards.
     */
    public void addToOldEvents(List<EPGEvent> newEvents) {
        events.addAll(newEvents);
    }

    public void clearEvents() {
        events.clear();
    }

    public EPGChannels getPreviousChannel() {
        return previousChannel;
    }

    public void setPreviousChannel(EPGChannels previousChannel) {
        this.previousChannel = previousChannel;
    }

    public EPGChannels getNextChannel() {
        return nextChannel;
    }

    public void setNextChannel(EPGChannels nextChannel) {
        this.nextChannel = nextChannel;
    }
}
