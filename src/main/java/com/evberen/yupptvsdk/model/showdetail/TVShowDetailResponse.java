/*
 * Top-level Gson result for a TV show detail request, bundling the favourite flag, the list of
 * SeasonsInfo, the show info, the selected season id with its SelectedSeasonEpisodes, and the
 * recommendations. Gson maps nested objects through their own @SerializedName keys. Nothing here
 * is Parcelable, and each field stays null when its key is missing.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVShowDetailResponse {

    /**
     * Gson binds this field through the isFavourite key, so naming the getter and setter
     * getFavourite and setFavourite has no effect on parsing.
     */
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;
    @SerializedName("seasonsInfo")
    @Expose
    private List<SeasonsInfo> seasonsInfo = null;
    @SerializedName("info")
    @Expose
    private Info info;
    @SerializedName("selectedSeasonId")
    @Expose
    private Long selectedSeasonId;
    @SerializedName("selectedSeasonEpisodes")
    @Expose
    private SelectedSeasonEpisodes selectedSeasonEpisodes;
    @SerializedName("recommendations")
    @Expose
    private Recommendations recommendations;

    /**
     * Returns a Boolean that may be null, so using it directly as an if condition would throw on
     * unboxing.
     */
    public Boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    public List<SeasonsInfo> getSeasonsInfo() {
        return seasonsInfo;
    }

    public void setSeasonsInfo(List<SeasonsInfo> seasonsInfo) {
        this.seasonsInfo = seasonsInfo;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Long getSelectedSeasonId() {
        return selectedSeasonId;
    }

    public void setSelectedSeasonId(Long selectedSeasonId) {
        this.selectedSeasonId = selectedSeasonId;
    }

    public SelectedSeasonEpisodes getSelectedSeasonEpisodes() {
        return selectedSeasonEpisodes;
    }

    public void setSelectedSeasonEpisodes(SelectedSeasonEpisodes selectedSeasonEpisodes) {
        this.selectedSeasonEpisodes = selectedSeasonEpisodes;
    }

    public Recommendations getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(Recommendations recommendations) {
        this.recommendations = recommendations;
    }

}
