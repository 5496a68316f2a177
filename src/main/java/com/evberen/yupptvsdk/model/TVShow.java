/*
 * Gson-mapped TV show with ids, display text, language and a PartnerDetails object, which also
 * implements Parcelable so it can pass through an Android Parcel. writeToParcel writes the ten
 * fields with writeValue, and the Parcel constructor reads them back in that same order. CREATOR
 * wraps that constructor.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.yupptvsdk.model.showdetail.PartnerDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVShow implements Parcelable {

    /**
     * Integer, so a missing "id" stays null, and unboxing it throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("ageRating")
    @Expose
    private String ageRating;

    @SerializedName("genre")
    @Expose
    private String genre;

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * This is the only field that is not a String or Integer. Parcel.writeValue can write it only
     * if PartnerDetails is a type Parcel supports, such as Parcelable or Serializable; otherwise
     * writeToParcel throws RuntimeException.
     */
    @SerializedName("partnerDetails")
    @Expose
    private PartnerDetails partnerDetails;

    public TVShow() {
    }

    /**
     * This must mirror writeToParcel: ten readValue calls in the same order. Inserting a field in
     * one method but not the other shifts every later value and breaks the casts.
     */
    protected TVShow(Parcel in) {
        // This class's loader lets readValue resolve PartnerDetails when it was written as
        // Parcelable or Serializable, while Strings and Integers need none.
        ClassLoader loader = TVShow.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        iconUrl = (String) in.readValue(loader);
        action = (String) in.readValue(loader);
        ageRating = (String) in.readValue(loader);
        genre = (String) in.readValue(loader);
        language = (String) in.readValue(loader);
        partnerDetails = (PartnerDetails) in.readValue(loader);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild shows; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<TVShow> CREATOR = new Creator<TVShow>() {
        @Override
        public TVShow createFromParcel(Parcel in) {
            return new TVShow(in);
        }

        @Override
        public TVShow[] newArray(int size) {
            return new TVShow[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the flattened object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so unset fields come back as
        // null.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(code);
        dest.writeValue(description);
        dest.writeValue(iconUrl);
        dest.writeValue(action);
        dest.writeValue(ageRating);
        dest.writeValue(genre);
        dest.writeValue(language);
        dest.writeValue(partnerDetails);
    }
}
