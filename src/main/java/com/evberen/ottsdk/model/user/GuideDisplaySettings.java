/*
 * Holds a title, a list of options and confirm and cancel button labels as Gson maps them from
 * JSON, where each option carries a code plus title, subtitle and message strings. Gson fills each
 * field from the key named in its @SerializedName. When the Gson instance is built to require
 * @Expose, only these annotated fields take part. No method checks or converts anything, so every
 * getter returns what was parsed, or null where the key was absent.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideDisplaySettings {

    /**
     * The key match is case-sensitive, so only "MainTitle" with a capital M fills this field; a
     * payload sending "mainTitle" leaves it null.
     */
    @SerializedName("MainTitle")
    @Expose
    private String mainTitle;
    /**
     * Stays null rather than becoming an empty list when the JSON has no "options" key, so callers
     * must check for null before iterating.
     */
    @SerializedName("options")
    @Expose
    private List<GuideDisplayOptions> options = null;
    @SerializedName("confirmButtonTitle")
    @Expose
    private String confirmButtonTitle;
    @SerializedName("cancelButtonTitle")
    @Expose
    private String cancelButtonTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public List<GuideDisplayOptions> getOptions() {
        return options;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getOptions.
     */
    public void setOptions(List<GuideDisplayOptions> options) {
        this.options = options;
    }

    public String getConfirmButtonTitle() {
        return confirmButtonTitle;
    }

    public void setConfirmButtonTitle(String confirmButtonTitle) {
        this.confirmButtonTitle = confirmButtonTitle;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }


    /**
     * This is a non-static inner class, so building one in code needs an enclosing instance, as in
     * settings.new GuideDisplayOptions().
     */
    public class GuideDisplayOptions {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("displayTitle")
        @Expose
        private String displayTitle;
        @SerializedName("displaySubTitle")
        @Expose
        private String displaySubTitle;
        @SerializedName("displayMessage")
        @Expose
        private String displayMessage;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplayTitle() {
            return displayTitle;
        }

        public void setDisplayTitle(String displayTitle) {
            this.displayTitle = displayTitle;
        }

        public String getDisplaySubTitle() {
            return displaySubTitle;
        }

        public void setDisplaySubTitle(String displaySubTitle) {
            this.displaySubTitle = displaySubTitle;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        public void setDisplayMessage(String displayMessage) {
            this.displayMessage = displayMessage;
        }
    }

}
