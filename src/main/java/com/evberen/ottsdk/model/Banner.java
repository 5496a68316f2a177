/*
 * Holds one banner parsed from JSON by its serialized names and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, because a parcel has no keys. CREATOR rebuilds banners through that
 * constructor. Only the title, subtitle and image URL can be changed after parsing.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner of a page's carousel.
 */
public class Banner implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("template")
    @Expose
    private String template;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    @SerializedName("isDeeplinking")
    @Expose
    private String isDeeplinking;
    @SerializedName("deeplinkUrl")
    @Expose
    private String deeplinkUrl;
    /**
     * Boxed so that a missing key stays null instead of 0.
     */
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    @SerializedName("networkIcon")
    @Expose
    private String networkIcon;
    /**
     * A nested object that is parcelled through its own Parcelable.
     */
    @SerializedName("target")
    @Expose
    private Target target;

    public Banner() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTemplate() {
        return template;
    }

    public String getIsDeeplinking() {
        return isDeeplinking;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public String getNetworkIcon() {
        return networkIcon;
    }

    public Target getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        // Zero: the banner holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.buttonText);
        dest.writeString(this.template);
        dest.writeString(this.isDeeplinking);
        dest.writeString(this.deeplinkUrl);
        // writeValue records a type tag, so a null networkId survives the round trip, where
        // writeInt would fail on unboxing.
        dest.writeValue(this.networkId);
        dest.writeString(this.networkIcon);
        // writeParcelable also records the class name and accepts null.
        dest.writeParcelable(this.target, flags);
    }

    /**
     * Reads mirror the write order one to one; a new field must be added at the same position in
     * both methods.
     */
    protected Banner(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.buttonText = in.readString();
        this.template = in.readString();
        this.isDeeplinking = in.readString();
        this.deeplinkUrl = in.readString();
        // readValue returns either null or the Integer that was written.
        this.networkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.networkIcon = in.readString();
        // Target's class loader is needed to find the class name stored by writeParcelable.
        this.target = in.readParcelable(Target.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android uses it to rebuild banners and banner arrays.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            // Returns an array of nulls that the framework fills in.
            return new Banner[size];
        }
    };
}
