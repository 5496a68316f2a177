/*
 * Describes one profile as Gson maps it from JSON. It holds a numeric id, a name, language and
 * rating strings, an image URL, a rating description, and flags for children, profile PIN, lock
 * state, master status and parental control. Each field is bound to its JSON key by
 * @SerializedName, and each accessor only reads or replaces the stored value. Nothing here relates
 * the flags to one another or checks their combinations.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    /**
     * This is a boxed Integer, so a profile without "profileId" yields null, and comparing two ids
     * with == compares references rather than values outside the small cached range.
     */
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key keeps the "is" prefix while the accessors drop it, as in getChildren and
     * setChildren. Gson binds by field and key rather than by accessor name, so renaming these
     * methods does not change parsing.
     */
    @SerializedName("isChildren")
    @Expose
    private Boolean isChildren;
    @SerializedName("addProfilePinEnable")
    @Expose
    private Boolean addProfilePinEnable;
    @SerializedName("langs")
    @Expose
    private String langs;
    /**
     * Every flag here is a Boolean wrapper with three states: true, false, or null when the key is
     * missing, and a test such as if (getProfileLockActive()) throws NullPointerException on null.
     */
    @SerializedName("isProfileLockActive")
    @Expose
    private Boolean isProfileLockActive;
    @SerializedName("isMasterProfile")
    @Expose
    private Boolean isMasterProfile;
    @SerializedName("isPinAvailable")
    @Expose
    private Boolean isPinAvailable;
    @SerializedName("isParentalControlEnabled")
    @Expose
    private Boolean isParentalControlEnabled;
    @SerializedName("ratings")
    @Expose
    private String ratings;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("ratingDesc")
    @Expose
    private String ratingDesc;

    public String getRatingDesc() {
        return ratingDesc;
    }

    public void setRatingDesc(String ratingDesc) {
        this.ratingDesc = ratingDesc;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getChildren() {
        return isChildren;
    }

    public void setChildren(Boolean children) {
        isChildren = children;
    }

    public Boolean getAddProfilePinEnable() {
        return addProfilePinEnable;
    }

    public void setAddProfilePinEnable(Boolean addProfilePinEnable) {
        this.addProfilePinEnable = addProfilePinEnable;
    }

    public String getLangs() {
        return langs;
    }

    public void setLangs(String langs) {
        this.langs = langs;
    }

    public Boolean getProfileLockActive() {
        return isProfileLockActive;
    }

    public void setProfileLockActive(Boolean profileLockActive) {
        isProfileLockActive = profileLockActive;
    }

    public Boolean getMasterProfile() {
        return isMasterProfile;
    }

    public void setMasterProfile(Boolean masterProfile) {
        isMasterProfile = masterProfile;
    }

    public Boolean getPinAvailable() {
        return isPinAvailable;
    }

    public void setPinAvailable(Boolean pinAvailable) {
        isPinAvailable = pinAvailable;
    }

    public Boolean getParentalControlEnabled() {
        return isParentalControlEnabled;
    }

    public void setParentalControlEnabled(Boolean parentalControlEnabled) {
        isParentalControlEnabled = parentalControlEnabled;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
