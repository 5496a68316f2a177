package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An app display language.
 */
public class DisplayLanguage {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayText")
    @Expose
    private String displayText;

    public String getCode() {
        return code;
    }

    public String getDisplayText() {
        return displayText;
    }
}
