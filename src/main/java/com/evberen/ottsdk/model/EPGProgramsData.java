/*
 * Gson-mapped program guide data for a time window: the top-level "data" list holds one
 * ProgramData per channel, each with its channel id, its Program entries and its ChannelBanner
 * entries. Each Program nests a ProgramDisplay (title, image and ProgramMarkers with StartTime and
 * EndTime wrappers), a ProgramTarget (path plus ProgramPageAttributes) and Metadata. Gson fills
 * the fields from the JSON keys named in @SerializedName, and no field has an initializer, so any
 * key missing from the JSON leaves its field null. Only ProgramPageAttributes has a setter, so its
 * startTime is the one value callers can overwrite after parsing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Programs of the TV guide's channels for a time window.
 */
public class EPGProgramsData {

    /**
     * Null when the JSON has no "data" key, and an empty list when the key holds an empty array,
     * so callers must handle both cases.
     */
    @SerializedName("data")
    @Expose
    private List<ProgramData> data;

    public List<ProgramData> getData() {
        return data;
    }

    public static class ProgramData {

        /**
         * Boxed Integer, so a missing channelId reads as null rather than 0.
         */
        @SerializedName("channelId")
        @Expose
        private Integer channelId;
        @SerializedName("programs")
        @Expose
        private List<Program> programs;
        @SerializedName("banners")
        @Expose
        private List<ChannelBanner> banners;

        public Integer getChannelId() {
            return channelId;
        }

        public List<Program> getPrograms() {
            return programs;
        }

        public List<ChannelBanner> getBanners() {
            return banners;
        }
    }

    public static class ChannelBanner {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("imagePath")
        @Expose
        private String imagePath;

        public String getId() {
            return id;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    /**
     * A single guide entry. Its id is a boxed Integer and its template is kept as raw text, with
     * no check against known values.
     */
    public static class Program {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("display")
        @Expose
        private ProgramDisplay display;
        @SerializedName("target")
        @Expose
        private ProgramTarget target;
        @SerializedName("metadata")
        @Expose
        private Metadata metadata;

        public Integer getId() {
            return id;
        }

        public String getTemplate() {
            return template;
        }

        public ProgramDisplay getDisplay() {
            return display;
        }

        public ProgramTarget getTarget() {
            return target;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }

    public static class Metadata {

        /**
         * Kept as the raw JSON string; nothing here turns it into a boolean, so callers compare
         * the text themselves.
         */
        @SerializedName("isChannelBanner")
        @Expose
        private String isChannelBanner;

        public String getIsChannelBanner() {
            return isChannelBanner;
        }
    }

    public static class ProgramDisplay {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("markers")
        @Expose
        private ProgramMarkers markers;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ProgramMarkers getMarkers() {
            return markers;
        }
    }

    public static class ProgramMarkers {

        @SerializedName("startTime")
        @Expose
        private StartTime startTime;
        @SerializedName("endTime")
        @Expose
        private EndTime endTime;

        public StartTime getStartTime() {
            return startTime;
        }

        public EndTime getEndTime() {
            return endTime;
        }
    }

    /**
     * StartTime and EndTime have the same shape, and each keeps its value as a string; no time
     * parsing or zone handling happens in this model.
     */
    public static class StartTime {

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class EndTime {

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ProgramTarget {

        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("pageAttributes")
        @Expose
        private ProgramPageAttributes pageAttributes;

        public String getPath() {
            return path;
        }

        public ProgramPageAttributes getPageAttributes() {
            return pageAttributes;
        }
    }

    /**
     * Carries only contentType and startTime, unlike the wider Target.PageAttributes, and it is a
     * separate class, so the two are not interchangeable.
     */
    public static class ProgramPageAttributes {

        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("startTime")
        @Expose
        private String startTime;

        public String getContentType() {
            return contentType;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Overwrites startTime on the parsed object in place, so every holder of this reference
         * sees the new value.
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
