/*
 * Gson model of one selectable content language; only isSelected can change after deserialization,
 * so a picker can mark or clear the choice without touching the other fields.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content language the user can pick.
 */
public class ContentLanguage {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("displayText")
    @Expose
    private String displaytText;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * A primitive, so it reads false when the JSON has no isSelected key.
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDisplaytText() {
        return displaytText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
