/*
 * Stores a flat set of strings, integers and booleans that Gson fills from the matching JSON keys,
 * with one getter and one setter per field and no logic between them. The class declares no
 * serialVersionUID, so the JVM computes one from the shape of the class. Adding, removing or
 * retyping a field therefore changes that ID, and bytes serialized under the old shape fail to
 * deserialize under the new one.
 */
package com.evberen.yupptvsdk.model.freedocast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model nested in Broadcast. It is not Parcelable; Broadcast's parcel carries it as a
 * Serializable. Every field is boxed, so a key missing from the JSON stays null rather than false
 * or 0. Unboxing a getter result without a null check throws NullPointerException.
 */
public class Miscellaneous implements Serializable {
    @SerializedName("actualDuration")
    @Expose
    private Integer actualDuration;
    @SerializedName("enableLogoHeightWidth")
    @Expose
    private Boolean enableLogoHeightWidth;
    @SerializedName("isAbr")
    @Expose
    private Boolean isAbr;
    @SerializedName("storageRequired")
    @Expose
    private Boolean storageRequired;
    @SerializedName("logoHeight")
    @Expose
    private Integer logoHeight;
    @SerializedName("isLogoEmbededInStream")
    @Expose
    private Boolean isLogoEmbededInStream;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("logoWidth")
    @Expose
    private Integer logoWidth;
    @SerializedName("logoTopBottomMargin")
    @Expose
    private Integer logoTopBottomMargin;
    @SerializedName("logoLeftRightMargin")
    @Expose
    private Integer logoLeftRightMargin;
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("fullBackgroundLogo")
    @Expose
    private Boolean fullBackgroundLogo;

    /**
     * The Integer getters return whatever Gson parsed, with no range check. Zero or negative
     * values pass through unchanged, and the setters likewise accept any value, including null.
     */
    public Integer getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(Integer actualDuration) {
        this.actualDuration = actualDuration;
    }

    public Boolean getEnableLogoHeightWidth() {
        return enableLogoHeightWidth;
    }

    public void setEnableLogoHeightWidth(Boolean enableLogoHeightWidth) {
        this.enableLogoHeightWidth = enableLogoHeightWidth;
    }

    public Boolean getIsAbr() {
        return isAbr;
    }

    public void setIsAbr(Boolean isAbr) {
        this.isAbr = isAbr;
    }

    public Boolean getStorageRequired() {
        return storageRequired;
    }

    public void setStorageRequired(Boolean storageRequired) {
        this.storageRequired = storageRequired;
    }

    public Integer getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(Integer logoHeight) {
        this.logoHeight = logoHeight;
    }

    public Boolean getIsLogoEmbededInStream() {
        return isLogoEmbededInStream;
    }

    public void setIsLogoEmbededInStream(Boolean isLogoEmbededInStream) {
        this.isLogoEmbededInStream = isLogoEmbededInStream;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(Integer logoWidth) {
        this.logoWidth = logoWidth;
    }

    public Integer getLogoTopBottomMargin() {
        return logoTopBottomMargin;
    }

    public void setLogoTopBottomMargin(Integer logoTopBottomMargin) {
        this.logoTopBottomMargin = logoTopBottomMargin;
    }

    public Integer getLogoLeftRightMargin() {
        return logoLeftRightMargin;
    }

    public void setLogoLeftRightMargin(Integer logoLeftRightMargin) {
        this.logoLeftRightMargin = logoLeftRightMargin;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * position is a free-form string with no check against any set of allowed values, so callers
     * comparing it should handle null and unexpected text.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Boolean getFullBackgroundLogo() {
        return fullBackgroundLogo;
    }

    public void setFullBackgroundLogo(Boolean fullBackgroundLogo) {
        this.fullBackgroundLogo = fullBackgroundLogo;
    }

}
