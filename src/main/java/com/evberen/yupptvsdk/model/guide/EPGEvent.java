/*
 * Gson model for one guide entry. It holds an id, the owning channel's id, text fields, an image
 * URL, start and end times as longs, and a preformatted time string. Values are kept exactly as
 * the JSON gives them and nothing is computed or checked, so endTime is not guaranteed to follow
 * startTime.
 */
package com.evberen.yupptvsdk.model.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGEvent {

    /**
     * Boxed Long, so it is null when "id" is missing, unlike channelId, startTime and endTime,
     * which fall back to 0.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("channelId")
    @Expose
    private int channelId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("startTime")
    @Expose
    private long startTime;

    @SerializedName("endTime")
    @Expose
    private long endTime;

    /**
     * The JSON key keeps the spelling "timeFormated"; changing the annotation string stops Gson
     * from reading the value.
     */
    @SerializedName("timeFormated")
    @Expose
    private String timeFormated;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimeFormated() {
        return timeFormated;
    }

    public void setTimeFormated(String timeFormated) {
        this.timeFormated = timeFormated;
    }
}
