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

        @SerializedName("display")
        @Expose
        private Display display;
        @SerializedName("target")
        @Expose
        private Target target;

        public Display getDisplay() {
            return display;
        }

        public Target getTarget() {
            return target;
        }
    }

    public static class Display {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
