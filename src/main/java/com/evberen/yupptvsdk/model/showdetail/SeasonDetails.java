/*
 * Gson-bound season record with an id, title, description and episode count, and no logic beyond
 * accessors.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonDetails {

    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Primitive int, so a missing key reads as 0, the same as a season reported with zero
     * episodes; id, by contrast, is a boxed Long that reads as null.
     */
    @SerializedName("episodesCount")
    @Expose
    private int episodesCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEpisodesCount() {
        return episodesCount;
    }

    public void setEpisodesCount(int episodesCount) {
        this.episodesCount = episodesCount;
    }
}
