package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVShowSeasonEpResponse {

    @SerializedName("count")
    @Expose
    private Long count;

    @SerializedName("lastIndex")
    @Expose
    private Long lastIndex;

    @SerializedName("episodes")
    @Expose
    private List<TVShowEpisodes> episodes = null;

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(Long lastIndex) {
        this.lastIndex = lastIndex;
    }

    public List<TVShowEpisodes> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<TVShowEpisodes> episodes) {
        this.episodes = episodes;
    }
}
