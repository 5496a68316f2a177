/*
 * Gson model of one TV guide filter entry; the field names keep the snake_case JSON keys and the
 * getters return them unchanged.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A TV guide filter (e.g. recently watched) from the configuration.
 */
public class TvguideFilters {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * position and max_count are primitives, so a key absent from the JSON leaves them at 0 rather
     * than null.
     */
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("max_count")
    @Expose
    private int max_count;
    @SerializedName("user_state")
    @Expose
    private String user_state;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getMax_count() {
        return max_count;
    }

    public String getUser_state() {
        return user_state;
    }
}
