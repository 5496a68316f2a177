/*
 * Gson-mapped day tab of the TV guide, with a title and a start and end time.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day tab of the TV guide; times in epoch milliseconds.
 */
public class EPGTab {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Primitive long: when the key is missing this stays 0, so an absent time cannot be told apart
     * from epoch zero.
     */
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("endTime")
    @Expose
    private long endTime;

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
