/*
 * Gson target for a group of network playlists: the group itself, its playlists and a page of
 * recent videos. LatestPlaylistVideos holds plain paging data, while Grouplist reuses SuperNetwork
 * and its Parcel constructor.
 */
package com.evberen.yupptvsdk.model.network;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrouplistResponse {

    @SerializedName("grouplist")
    @Expose
    private Grouplist grouplist;
    /**
     * Null when "playlists" is absent.
     */
    @SerializedName("playlists")
    @Expose
    private List<NetworkEntity> playlists = null;
    @SerializedName("latestPlaylistVideos")
    @Expose
    private LatestPlaylistVideos latestPlaylistVideos;

    public Grouplist getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(Grouplist grouplist) {
        this.grouplist = grouplist;
    }

    public List<NetworkEntity> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<NetworkEntity> playlists) {
        this.playlists = playlists;
    }

    public LatestPlaylistVideos getLatestPlaylistVideos() {
        return latestPlaylistVideos;
    }

    public void setLatestPlaylistVideos(LatestPlaylistVideos latestPlaylistVideos) {
        this.latestPlaylistVideos = latestPlaylistVideos;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GrouplistResponse, and
     * building one by hand needs an outer instance.
     */
    public class LatestPlaylistVideos {

        /**
         * startIndex, endIndex and totalCount are boxed, so each is null when the server omits it;
         * check them before any arithmetic.
         */
        @SerializedName("startIndex")
        @Expose
        private Integer startIndex;
        @SerializedName("endIndex")
        @Expose
        private Integer endIndex;
        @SerializedName("totalCount")
        @Expose
        private Integer totalCount;
        /**
         * Null when "videos" is absent.
         */
        @SerializedName("videos")
        @Expose
        private List<NetworkEntity> videos = null;

        public Integer getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(Integer startIndex) {
            this.startIndex = startIndex;
        }

        public Integer getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(Integer endIndex) {
            this.endIndex = endIndex;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public List<NetworkEntity> getVideos() {
            return videos;
        }

        public void setVideos(List<NetworkEntity> videos) {
            this.videos = videos;
        }

    }

    /**
     * Package-private and adds nothing to SuperNetwork. Its only constructor takes a Parcel and
     * delegates to SuperNetwork, so it declares no no-argument constructor.
     */
    class Grouplist extends SuperNetwork {

        protected Grouplist(Parcel in) {
            super(in);
        }
    }
}
