/*
 * Gson-mapped TV guide channel list: "tabs" gives the EPGTab day windows and "data" gives one
 * ChannelData per channel. Each ChannelData holds its id, a Display with title, images and
 * subtitle3, a shared Target and its own Metadata. Missing keys leave lists and objects null. This
 * Metadata is a separate nested class from EPGProgramsData.Metadata even though both have the same
 * shape, so values of one type cannot be passed where the other is expected.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TV guide's channel list with its day tabs.
 */
public class EPGUserChannels {

    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs;
    @SerializedName("data")
    @Expose
    private List<ChannelData> data;

    public List<EPGTab> getTabs() {
        return tabs;
    }

    public List<ChannelData> getData() {
        return data;
    }

    public static class ChannelData {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("display")
        @Expose
        private Display display;
        /**
         * Uses the top-level Parcelable Target, so a channel's path and page attributes parse the
         * same way as they do for other destinations.
         */
        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("metadata")
        @Expose
        private Metadata metadata;

        public Integer getId() {
            return id;
        }

        public Display getDisplay() {
            return display;
        }

        public Target getTarget() {
            return target;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }

    public static class Display {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Kept separate from imageUrl; nothing here falls back from one to the other when either
         * is null.
         */
        @SerializedName("loadingImageUrl")
        @Expose
        private String loadingImageUrl;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLoadingImageUrl() {
            return loadingImageUrl;
        }

        public String getSubtitle3() {
            return subtitle3;
        }
    }

    public static class Metadata {

        @SerializedName("isChannelBanner")
        @Expose
        private String isChannelBanner;

        public String getIsChannelBanner() {
            return isChannelBanner;
        }
    }
}
