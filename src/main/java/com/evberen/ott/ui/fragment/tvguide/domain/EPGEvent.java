package com.evberen.ott.ui.fragment.tvguide.domain;

import com.evberen.ottsdk.model.Target;

/**
 * One programme in a channel row, linked to the programmes before and after it. programUrl is the
 * programme's target (its path opens or plays it); template names its bottom template.
 * selected marks the event the guide draws as selected. An id of -1 is a "Program not available"
 * placeholder. Events order by start time.
 */
public class EPGEvent implements Comparable<EPGEvent> {

    private EPGChannels channel;
    private long start;
    private long end;
    private String title;
    private Target programUrl;
    private String template;
    private String imageUrl;
    private String recordingLabel;
    private long id;
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;
    public boolean selected;

    public EPGEvent() {
    }

    public EPGEvent(EPGChannels channel, long start, long end, String title, Target programUrl, String template,
                    String imageUrl, String recordingLabel) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
        this.programUrl = programUrl;
        this.template = template;
        this.imageUrl = imageUrl;
        this.recordingLabel = recordingLabel;
    }

    public EPGChannels getChannel() {
        return channel;
    }

    public void setChannel(EPGChannels channel) {
        this.channel = channel;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Target getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(Target programUrl) {
        this.programUrl = programUrl;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRecordingLabel() {
        return recordingLabel;
    }

    public void setRecordingLabel(String recordingLabel) {
        this.recordingLabel = recordingLabel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public EPGEvent getPreviousEvent() {
        return previousEvent;
    }

    public void setPreviousEvent(EPGEvent previousEvent) {
        this.previousEvent = previousEvent;
    }

    public EPGEvent getNextEvent() {
        return nextEvent;
    }

    public void setNextEvent(EPGEvent nextEvent) {
        this.nextEvent = nextEvent;
    }

    /**
     * On air now: start and end both included.
     */
    public boolean isCurrent() {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }

    /**
     * Already over.
     */
    public boolean isPastProgram() {
        return end < System.currentTimeMillis();
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(EPGEvent other) {
        return Long.compare(start, other.start);
    }
}
