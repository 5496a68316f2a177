package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Programs of the TV guide's channels for a time window.
 */
public class EPGProgramsData {

    @SerializedName("data")
    @Expose
    private List<ProgramData> data;

    public List<ProgramData> getData() {
        return data;
    }

    public static class ProgramData {

        @SerializedName("programs")
        @Expose
        private List<Program> programs;

        public List<Program> getPrograms() {
            return programs;
        }
    }

    public static class Program {

        @SerializedName("display")
        @Expose
        private ProgramDisplay display;
        @SerializedName("target")
        @Expose
        private ProgramTarget target;

        public ProgramDisplay getDisplay() {
            return display;
        }

        public ProgramTarget getTarget() {
            return target;
        }
    }

    public static class ProgramDisplay {

        @SerializedName("markers")
        @Expose
        private ProgramMarkers markers;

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

        @SerializedName("pageAttributes")
        @Expose
        private ProgramPageAttributes pageAttributes;

        public ProgramPageAttributes getPageAttributes() {
            return pageAttributes;
        }
    }

    public static class ProgramPageAttributes {

        @SerializedName("startTime")
        @Expose
        private String startTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
