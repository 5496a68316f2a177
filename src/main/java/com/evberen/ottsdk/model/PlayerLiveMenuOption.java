/*
 * Gson-mapped, mutable player menu entry with a code, a display name and an image URL; the setters
 * let callers build or change entries after parsing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the player's menu.
 */
public class PlayerLiveMenuOption {

    /**
     * The code is kept separate from displayName, so the label text can change while the
     * identifier stays the same.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
