/*
 * Holds the values that Gson reads from a JSON object, one string field per key named in
 * SerializedName, and carries them between Android components through a Parcel. writeToParcel
 * writes thirteen strings in a fixed sequence, and both the Parcel constructor and readFromParcel
 * read them back in that same sequence, so all three lists must change together. CREATOR is the
 * entry point Android uses to rebuild an instance from a Parcel, and it delegates to the protected
 * constructor. No field is parsed or checked here, so callers get the raw text.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Params implements Parcelable {

    /**
     * Every field is a String, including the flag-like ones such as isLoginRequired, isPinRequired
     * and isDarkMenu, so a caller must compare their text rather than read a boolean; a key
     * missing from the JSON leaves the field null.
     */
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("buttonTitle")
    @Expose
    private String buttonTitle;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Declared fourth here, but it is written and read last in the Parcel, so the field order does
     * not set the Parcel order.
     */
    @SerializedName("filter")
    @Expose
    private String filter;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("popupTitle")
    @Expose
    private String popupTitle;
    @SerializedName("popupMessage")
    @Expose
    private String popupMessage;
    @SerializedName("mockTestList")
    @Expose
    private String mockTestList;
    @SerializedName("isLoginRequired")
    @Expose
    private String isLoginRequired;
    @SerializedName("loginMessage")
    @Expose
    private String loginMessage;
    @SerializedName("isPinRequired")
    @Expose
    private String isPinRequired;
    @SerializedName("pinMessage")
    @Expose
    private String pinMessage;
    @SerializedName("isDarkMenu")
    @Expose
    private String isDarkMenu;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public void setIsLoginRequired(String isLoginRequired) {
        this.isLoginRequired = isLoginRequired;
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public void setLoginMessage(String loginMessage) {
        this.loginMessage = loginMessage;
    }

    public String getIsPinRequired() {
        return isPinRequired;
    }

    public void setIsPinRequired(String isPinRequired) {
        this.isPinRequired = isPinRequired;
    }

    public String getPinMessage() {
        return pinMessage;
    }

    public void setPinMessage(String pinMessage) {
        this.pinMessage = pinMessage;
    }

    public String getIsDarkMenu() {
        return isDarkMenu;
    }

    public void setIsDarkMenu(String isDarkMenu) {
        this.isDarkMenu = isDarkMenu;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public String getMockTestList() {
        return mockTestList;
    }

    public void setMockTestList(String mockTestList) {
        this.mockTestList = mockTestList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds no names, only values in sequence; writeString accepts null and
        // readString returns it, so null fields survive the round trip.
        dest.writeString(targetType);
        dest.writeString(buttonTitle);
        dest.writeString(url);
        dest.writeString(tag);
        dest.writeString(popupTitle);
        dest.writeString(popupMessage);
        dest.writeString(mockTestList);
        dest.writeString(isLoginRequired);
        dest.writeString(loginMessage);
        dest.writeString(isPinRequired);
        dest.writeString(pinMessage);
        dest.writeString(isDarkMenu);
        // Written last so that it lines up with the final readString in readFromParcel and in the
        // Parcel constructor; adding a field means appending it in all three places at the same
        // position.
        dest.writeString(filter);
    }

    /**
     * Fills an instance that already exists from a Parcel, using the same read sequence as the
     * Parcel constructor; reading in any other order would put each value into the wrong field.
     */
    public void readFromParcel(Parcel in) {
        targetType = in.readString();
        buttonTitle = in.readString();
        url = in.readString();
        tag = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        mockTestList = in.readString();
        isLoginRequired = in.readString();
        loginMessage = in.readString();
        isPinRequired = in.readString();
        pinMessage = in.readString();
        isDarkMenu = in.readString();
        filter = in.readString();

    }

    /**
     * No-arg constructor used when an instance is created empty and filled through setters or by
     * Gson, which leaves every field null until a value is assigned.
     */
    public Params() {
    }

    /**
     * Called only through CREATOR.createFromParcel, and it reads the Parcel in the order that
     * writeToParcel wrote it.
     */
    protected Params(Parcel in) {
        targetType = in.readString();
        buttonTitle = in.readString();
        url = in.readString();
        tag = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        mockTestList = in.readString();
        isLoginRequired = in.readString();
        loginMessage = in.readString();
        isPinRequired = in.readString();
        pinMessage = in.readString();
        isDarkMenu = in.readString();
        filter = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            // Returns an array with every slot null, which Android fills when it unparcels a typed
            // array.
            return new Params[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the class writes only strings and carries no file descriptors.
        return 0;
    }
}
