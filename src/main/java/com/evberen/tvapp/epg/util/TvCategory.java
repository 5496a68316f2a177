package com.evberen.tvapp.epg.util;

/**
 * A category of the TV guide as the sync adapter stores it.
 */
public class TvCategory {

    private long id;
    private String title;
    private String picture;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
