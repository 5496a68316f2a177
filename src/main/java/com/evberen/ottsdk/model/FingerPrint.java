/*
 * A plain Gson model that pairs a code with a nested Data block of display settings: position,
 * colours, text and timing values. Unlike the other models here it is not Parcelable, so it is
 * only filled from JSON or written to it.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FingerPrint {


    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Null when the JSON has no data object, so check it before calling Data's getters.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so code that constructs one directly needs an enclosing
     * FingerPrint instance, as in fingerPrint.new Data().
     */
    public class Data {

        /**
         * The boxed Boolean and Integer fields stay null when their key is missing, so a caller
         * can tell an absent value from false or zero.
         */
        @Expose
        @SerializedName("isRandomLocation")
        private Boolean isRandomLocation;
        @Expose
        @SerializedName("globalText")
        private String globalText;
        @Expose
        @SerializedName("isGlobal")
        private Boolean isGlobal;
        /**
         * locationX and locationY are only stored here; nothing in this class relates them to
         * isRandomLocation or isGlobal.
         */
        @Expose
        @SerializedName("locationX")
        private Integer locationX;
        @Expose
        @SerializedName("locationY")
        private Integer locationY;
        /**
         * durationShow, frequency and repeatShow are primitives, so a missing key leaves them at
         * 0. An absent value cannot be told apart from an explicit zero.
         */
        @Expose
        @SerializedName("durationShow")
        private long durationShow;
        /**
         * Colours are kept as the raw strings from JSON; nothing here checks or parses their
         * format.
         */
        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        @Expose
        @SerializedName("textColor")
        private String textColor;
        @Expose
        @SerializedName("frequency")
        private int frequency;
        @Expose
        @SerializedName("repeatShow")
        private long repeatShow;

        public Boolean getIsGlobal() {
            return isGlobal;
        }

        public void setIsGlobal(Boolean isGlobal) {
            this.isGlobal = isGlobal;
        }

        public String getGlobalText() {
            return globalText;
        }

        public void setGlobalText(String globalText) {
            this.globalText = globalText;
        }

        public Integer getLocationY() {
            return locationY;
        }

        public void setLocationY(Integer locationY) {
            this.locationY = locationY;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public Integer getLocationX() {
            return locationX;
        }

        public void setLocationX(Integer locationX) {
            this.locationX = locationX;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public long getDurationShow() {
            return durationShow;
        }

        public void setDurationShow(long durationShow) {
            this.durationShow = durationShow;
        }

        public Boolean getIsRandomLocation() {
            return isRandomLocation;
        }

        public void setIsRandomLocation(Boolean isRandomLocation) {
            this.isRandomLocation = isRandomLocation;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public long getRepeatShow() {
            return repeatShow;
        }

        public void setRepeatShow(long repeatShow) {
            this.repeatShow = repeatShow;
        }

    }
}
