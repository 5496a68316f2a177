package com.evberen.tvapp.epg.domain;

/**
 * One programme in a channel row, linked to the programmes before and after it. Events order by
 * start time. selected marks the event the guide draws as selected.
 */
public class EPGEvent implements Comparable<EPGEvent> {

    private final EPGChannel channel;
    private final long start;
    private final long end;
    private final String title;
    private final String programUrl;
    private final String progDesc;
    private final String imageUrl;
    private final String langcode;
    private long id;
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;
    public boolean selected;

    /**
     * @param programUrl the programme's image
     * @param imageUrl   the channel's image
     */
    public EPGEvent(EPGChannel channel, long start, long end, String title, String programUrl, String progDesc,
                    String imageUrl, String langcode) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
        this.programUrl = programUrl;
        this.progDesc = progDesc;
        this.imageUrl = imageUrl;
        this.langcode = langcode;
    }

    public EPGChannel getChannel() {
        return channel;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public String getProgDesc() {
        return progDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLangcode() {
        return langcode;
    }

    /**
     * -1 for a "No Info Available" placeholder.
     */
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

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(EPGEvent other) {
        return Long.compare(start, other.start);
    }
}
