/*
 * Holds one quality option as Gson maps it from JSON. It has a code, title, subtitle and message
 * for display, plus a minimum and a maximum bit rate as Integers. Values are stored exactly as
 * parsed, with null for any missing key, and no accessor alters them.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoQualitySetting {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayTitle")
    @Expose
    private String displayTitle;
    @SerializedName("displaySubTitle")
    @Expose
    private String displaySubTitle;
    /**
     * The minBitRate accessors sit between field declarations, which has no effect on parsing
     * because Gson binds by field and key. Nothing here requires minBitRate to be at most
     * maxBitRate.
     */
    @SerializedName("minBitRate")
    @Expose
    private Integer minBitRate;

    public Integer getMinBitRate() {
        return minBitRate;
    }

    public void setMinBitRate(Integer minBitRate) {
        this.minBitRate = minBitRate;
    }

    @SerializedName("displayMessage")
    @Expose
    private String displayMessage;
    @SerializedName("maxBitRate")
    @Expose
    private Integer maxBitRate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDisplaySubTitle() {
        return displaySubTitle;
    }

    public void setDisplaySubTitle(String displaySubTitle) {
        this.displaySubTitle = displaySubTitle;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public Integer getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(Integer maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

}
