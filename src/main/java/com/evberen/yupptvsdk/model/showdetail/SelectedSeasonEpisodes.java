/*
 * Gson target for the episodes of the chosen season, holding a count, a last index and a list of
 * TVShowEpisodes. It is not Parcelable.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.yupptvsdk.model.TVShowEpisodes;

import java.util.List;

public class SelectedSeasonEpisodes {

    /**
     * Boxed Long fields stay null when their key is absent, so callers must check them before
     * unboxing to avoid a NullPointerException.
     */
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
