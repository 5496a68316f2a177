/*
 * Pairs play-button information with season details for one season entry, filled by Gson from the
 * JSON keys shown. Unlike the search models it is not Parcelable, so it cannot be put into a
 * Parcel as it stands.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonsInfo {

    @SerializedName("playButtonInfo")
    @Expose
    private PlayButtonInfo playButtonInfo;
    @SerializedName("seasonDetails")
    @Expose
    private SeasonDetails seasonDetails;

    public PlayButtonInfo getPlayButtonInfo() {
        return playButtonInfo;
    }

    public void setPlayButtonInfo(PlayButtonInfo playButtonInfo) {
        this.playButtonInfo = playButtonInfo;
    }

    public SeasonDetails getSeasonDetails() {
        return seasonDetails;
    }

    public void setSeasonDetails(SeasonDetails seasonDetails) {
        this.seasonDetails = seasonDetails;
    }
}
