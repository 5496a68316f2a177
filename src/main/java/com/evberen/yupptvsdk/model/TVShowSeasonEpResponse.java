/*
 * Holds a count, a lastIndex value and a list of TVShowEpisodes read from JSON by Gson, and is
 * Parcelable so the whole object can be passed between Android components. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order: count, lastIndex, then
 * episodes.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVShowSeasonEpResponse implements Parcelable {

    @SerializedName("count")
    @Expose
    private Long count;

    @SerializedName("lastIndex")
    @Expose
    private Long lastIndex;

    @SerializedName("episodes")
    @Expose
    private List<TVShowEpisodes> episodes = null;

    public TVShowSeasonEpResponse() {
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. readValue returns null for a
     * null written value, so absent fields stay null after a round trip. The class loader lets the
     * Parcel find the classes of the list elements.
     */
    protected TVShowSeasonEpResponse(Parcel in) {
        ClassLoader loader = TVShowSeasonEpResponse.class.getClassLoader();
        count = (Long) in.readValue(loader);
        lastIndex = (Long) in.readValue(loader);
        episodes = (List<TVShowEpisodes>) in.readValue(loader);
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<TVShowSeasonEpResponse> CREATOR = new Creator<TVShowSeasonEpResponse>() {
        @Override
        public TVShowSeasonEpResponse createFromParcel(Parcel in) {
            return new TVShowSeasonEpResponse(in);
        }

        @Override
        public TVShowSeasonEpResponse[] newArray(int size) {
            return new TVShowSeasonEpResponse[size];
        }
    };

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

    /**
     * 0 means the written Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive. Each episode must be
        // of a type Parcel.writeValue accepts, or writing throws.
        dest.writeValue(count);
        dest.writeValue(lastIndex);
        dest.writeValue(episodes);
    }
}
