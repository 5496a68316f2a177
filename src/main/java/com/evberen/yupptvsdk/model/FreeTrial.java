/*
 * Holds one free-trial record as Gson binds it from JSON: a name, device type, id, country code,
 * user message and action, an active flag, an image URL and a list of package details. It also
 * implements Parcelable so the record can be passed between Android components. writeToParcel and
 * the Parcel constructor copy its int and String fields in one fixed order, so the two must always
 * change together. The nested PackageDetail ties a trial id to a package id and carries the
 * duration values from the JSON.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson writes the private fields directly by reflection, so the setters serve code that builds or
 * edits a record by hand.
 */
public class FreeTrial implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("deviceType")
    @Expose
    private int deviceType;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("userMessage")
    @Expose
    private String userMessage;
    /**
     * Kept as the raw int from the JSON key isActive; no method here turns it into a boolean, so
     * callers compare the number themselves.
     */
    @SerializedName("isActive")
    @Expose
    private int isActive;
    /**
     * Null unless the JSON carries packageDetails, so callers must check for null before
     * iterating.
     */
    @SerializedName("packageDetails")
    @Expose
    private List<PackageDetail> packageDetails = null;
    @SerializedName("userAction")
    @Expose
    private String userAction;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public List<PackageDetail> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(List<PackageDetail> packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    /**
     * Builds a debug string with the string fields in single quotes, so a null name prints as
     * name='null'. The list is rendered through the List's own toString.
     */
    @Override
    public String toString() {
        return "FreeTrial{" +
                "name='" + name + '\'' +
                ", deviceType=" + deviceType +
                ", id=" + id +
                ", countryCode='" + countryCode + '\'' +
                ", userMessage='" + userMessage + '\'' +
                ", isActive=" + isActive +
                ", packageDetails=" + packageDetails +
                ", userAction='" + userAction + '\'' +
                '}';
    }

    /**
     * Links a trial to a package through freeTrialId and packageId, and carries the values of the
     * JSON keys duration and durationQuantity. As a non-static inner class, each instance is tied
     * to an enclosing FreeTrial.
     */
    public class PackageDetail {

        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("freeTrialId")
        @Expose
        private int freeTrialId;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("packageId")
        @Expose
        private int packageId;
        @SerializedName("durationQuantity")
        @Expose
        private int durationQuantity;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getFreeTrialId() {
            return freeTrialId;
        }

        public void setFreeTrialId(int freeTrialId) {
            this.freeTrialId = freeTrialId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public int getDurationQuantity() {
            return durationQuantity;
        }

        public void setDurationQuantity(int durationQuantity) {
            this.durationQuantity = durationQuantity;
        }

    }

    /**
     * Rebuilds a FreeTrial from a Parcel. Parcel values carry no names, so each read must match
     * the type and position of the write in writeToParcel; a swapped pair of reads would put the
     * id into deviceType.
     */
    protected FreeTrial(Parcel in) {
        name = in.readString();
        deviceType = in.readInt();
        id = in.readInt();
        countryCode = in.readString();
        userMessage = in.readString();
        isActive = in.readInt();
        userAction = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a FreeTrial.
     * createFromParcel defers to the Parcel constructor, and newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<FreeTrial> CREATOR = new Creator<FreeTrial>() {
        @Override
        public FreeTrial createFromParcel(Parcel in) {
            return new FreeTrial(in);
        }

        @Override
        public FreeTrial[] newArray(int size) {
            return new FreeTrial[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, deviceType, id, countryCode, userMessage, isActive, userAction and imageUrl, in
     * the exact order the Parcel constructor reads them. flags goes unused because no nested
     * Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(deviceType);
        dest.writeInt(id);
        dest.writeString(countryCode);
        dest.writeString(userMessage);
        dest.writeInt(isActive);
        dest.writeString(userAction);
        dest.writeString(imageUrl);
    }
}
