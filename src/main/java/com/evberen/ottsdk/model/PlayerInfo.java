/*
 * Holds player display settings that Gson reads from JSON, with one String field for each key
 * named in SerializedName. Every value stays as text: the duration and color fields are neither
 * parsed nor checked here, so callers convert them and handle null when a key is missing. Unlike
 * Params, the class has no Parcel support, so it moves between components only as an object
 * reference or as JSON.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerInfo {

    /**
     * Although it is named a duration, this is stored as a String; the unit and the number format
     * are left to the code that reads it.
     */
    @SerializedName("showmetadataDuration")
    @Expose
    private String showmetadataDuration;
    @SerializedName("startoverText")
    @Expose
    private String startoverText;
    @SerializedName("goLiveText")
    @Expose
    private String goLiveText;
    /**
     * Kept as text like the other duration field, so a value that is not numeric reaches callers
     * unchanged.
     */
    @SerializedName("showSeekbarDuration")
    @Expose
    private String showSeekbarDuration;
    @SerializedName("currentPlayingtext")
    @Expose
    private String currentPlayingtext;
    /**
     * The color arrives as text and is not parsed into a color value here, so its format is
     * whatever the JSON sends.
     */
    @SerializedName("currentPlayingtextcolor")
    @Expose
    private String currentPlayingtextcolor;


    /**
     * @return The showmetadataDuration
     */
    public String getShowmetadataDuration() {
        return showmetadataDuration;
    }

    /**
     * @param showmetadataDuration The showmetadataDuration
     */
    public void setShowmetadataDuration(String showmetadataDuration) {
        this.showmetadataDuration = showmetadataDuration;
    }


    public String getStartoverText() {
        return startoverText;
    }

    public void setStartoverText(String startoverText) {
        this.startoverText = startoverText;
    }


    public String getGoLiveText() {
        return goLiveText;
    }

    public void setGoLiveText(String goLiveText) {
        this.goLiveText = goLiveText;
    }


    public String getShowSeekbarDuration() {
        return showSeekbarDuration;
    }

    public void setShowSeekbarDuration(String showSeekbarDuration) {
        this.showSeekbarDuration = showSeekbarDuration;
    }


    public String getCurrentPlayingtext() {
        return currentPlayingtext;
    }

    public void setCurrentPlayingtext(String currentPlayingtext) {
        this.currentPlayingtext = currentPlayingtext;
    }


    public String getCurrentPlayingtextcolor() {
        return currentPlayingtextcolor;
    }

    public void setCurrentPlayingtextcolor(String currentPlayingtextcolor) {
        this.currentPlayingtextcolor = currentPlayingtextcolor;
    }

}
