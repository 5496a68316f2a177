/*
 * Gson-bound play-button state holding a boxed status and episode id, both null when absent, plus
 * the button text; no logic beyond accessors.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayButtonInfo {

    /**
     * Stored as a Long rather than an int; the status codes it can hold are not defined here.
     */
    @SerializedName("status")
    @Expose
    private Long status;

    @SerializedName("episodeId")
    @Expose
    private Long episodeId;

    @SerializedName("text")
    @Expose
    private String text;

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(Long episodeId) {
        this.episodeId = episodeId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
