/*
 * Holds a stream's status values, parsed from JSON by Gson and passed between Android components
 * as a Parcelable. Every field is boxed, so a key missing from the JSON stays null. writeToParcel
 * stores each field with writeValue or writeString, and both keep null. The Parcel constructor and
 * readFromParcel read the eight fields in the same order writeToParcel writes them. That order is
 * the only link between writer and reader, so all three methods must change together.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamStatus implements Parcelable {

    @SerializedName("hasAccess")
    @Expose
    private Boolean hasAccess;
    @SerializedName("previewStreamStatus")
    @Expose
    private Boolean previewStreamStatus;
    /**
     * Mapped from the JSON key isParentControlled. Its accessors drop the prefix and are named
     * getParentControlled and setParentControlled; isFFEnabled follows the same pattern with
     * getFFEnabled.
     */
    @SerializedName("isParentControlled")
    @Expose
    private Boolean isParentControlled;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as a boxed Long, so an absent key reads as null rather than 0. Callers must check for
     * null before unboxing.
     */
    @SerializedName("totalDurationInMillis")
    @Expose
    private Long totalDurationInMillis;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("seekPositionInMillis")
    @Expose
    private Long seekPositionInMillis;
    @SerializedName("isFFEnabled")
    @Expose
    private Boolean isFFEnabled;

    public Boolean getParentControlled() {
        return isParentControlled;
    }

    public void setParentControlled(Boolean parentControlled) {
        isParentControlled = parentControlled;
    }

    public Boolean getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(Boolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    public Boolean getPreviewStreamStatus() {
        return previewStreamStatus;
    }

    public void setPreviewStreamStatus(Boolean previewStreamStatus) {
        this.previewStreamStatus = previewStreamStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getTotalDurationInMillis() {
        return totalDurationInMillis;
    }

    public void setTotalDurationInMillis(Long totalDurationInMillis) {
        this.totalDurationInMillis = totalDurationInMillis;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Long getSeekPositionInMillis() {
        return seekPositionInMillis;
    }

    public void setSeekPositionInMillis(Long seekPositionInMillis) {
        this.seekPositionInMillis = seekPositionInMillis;
    }

    public Boolean getFFEnabled() {
        return isFFEnabled;
    }

    public void setFFEnabled(Boolean FFEnabled) {
        isFFEnabled = FFEnabled;
    }

    public StreamStatus() {
    }

    /**
     * Each readValue cast must match the type that was written. A Long stored by writeValue comes
     * back as a Long, so casting it to Integer would throw ClassCastException.
     */
    protected StreamStatus(Parcel in) {
        hasAccess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        previewStreamStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isParentControlled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message = in.readString();
        totalDurationInMillis = (Long) in.readValue(Long.class.getClassLoader());
        errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        seekPositionInMillis = (Long) in.readValue(Long.class.getClassLoader());
        isFFEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<StreamStatus> CREATOR = new Creator<StreamStatus>() {
        @Override
        public StreamStatus createFromParcel(Parcel in) {
            return new StreamStatus(in);
        }

        @Override
        public StreamStatus[] newArray(int size) {
            return new StreamStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout. message, the only String, is written with
        // writeString; the other fields use writeValue, which records a type tag before each value
        // so that null can be told apart.
        dest.writeValue(hasAccess);
        dest.writeValue(previewStreamStatus);
        dest.writeValue(isParentControlled);
        dest.writeString(message);
        dest.writeValue(totalDurationInMillis);
        dest.writeValue(errorCode);
        dest.writeValue(seekPositionInMillis);
        dest.writeValue(isFFEnabled);
    }

    /**
     * Refills this instance in place, with the same read sequence as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        hasAccess = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        previewStreamStatus = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        isParentControlled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        message = parcel.readString();
        totalDurationInMillis = (Long) parcel.readValue(Long.class.getClassLoader());
        errorCode = (Integer) parcel.readValue(Integer.class.getClassLoader());
        seekPositionInMillis = (Long) parcel.readValue(Long.class.getClassLoader());
        isFFEnabled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

}
