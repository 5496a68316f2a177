/*
 * Holds the in-app store product codes for a package: package codes, their free-trail variants and
 * a package type, mapped by Gson from the JSON keys named on each field. It also implements
 * Parcelable. writeToParcel writes amazonInAppPackageCode and then
 * amazonInAppFreeTrailPackageCode, and the Parcel constructor reads them back in that same order,
 * so the two must be kept in step.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters implements Parcelable {

    @SerializedName("googleInAppPackageCode")
    @Expose
    private String googleInAppPackageCode;
    @SerializedName("googleInAppFreeTrailPackageCode")
    @Expose
    private String googleInAppFreeTrailPackageCode;
    @SerializedName("amazonInAppPackageCode")
    @Expose
    private String amazonInAppPackageCode;
    @SerializedName("amazonInAppFreeTrailPackageCode")
    @Expose
    private String amazonInAppFreeTrailPackageCode;

    /**
     * Kept as raw text; nothing in this class checks its value.
     */
    @SerializedName("googleInAppPackageType")
    @Expose
    private String googleInAppPackageType;


    public String getGoogleInAppPackageCode() {
        return googleInAppPackageCode;
    }

    public void setGoogleInAppPackageCode(String googleInAppPackageCode) {
        this.googleInAppPackageCode = googleInAppPackageCode;
    }

    public String getGoogleInAppFreeTrailPackageCode() {
        return googleInAppFreeTrailPackageCode;
    }

    public void setGoogleInAppFreeTrailPackageCode(String googleInAppFreeTrailPackageCode) {
        this.googleInAppFreeTrailPackageCode = googleInAppFreeTrailPackageCode;
    }

    public String getAmazonInAppPackageCode() {
        return amazonInAppPackageCode;
    }

    public void setAmazonInAppPackageCode(String amazonInAppPackageCode) {
        this.amazonInAppPackageCode = amazonInAppPackageCode;
    }

    public String getAmazonInAppFreeTrailPackageCode() {
        return amazonInAppFreeTrailPackageCode;
    }

    public void setAmazonInAppFreeTrailPackageCode(String amazonInAppFreeTrailPackageCode) {
        this.amazonInAppFreeTrailPackageCode = amazonInAppFreeTrailPackageCode;
    }

    public String getGoogleInAppPackageType() {
        return googleInAppPackageType;
    }

    public void setGoogleInAppPackageType(String googleInAppPackageType) {
        this.googleInAppPackageType = googleInAppPackageType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order of these two writes must match the reads in the protected Parcel constructor
     * below.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amazonInAppPackageCode);
        dest.writeString(amazonInAppFreeTrailPackageCode);
    }

    /**
     * Gives Gson and callers a public way to create an empty instance in which every field starts
     * as null.
     */
    public Parameters() {

    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel. It delegates to the
     * protected constructor.
     */
    public final static Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        public Parameters[] newArray(int size) {
            return (new Parameters[size]);
        }

    }
            ;

    /**
     * Reads the two strings in the order writeToParcel wrote them. A null written by writeString
     * comes back as null.
     */
    protected Parameters(Parcel in) {
        this.amazonInAppPackageCode = in.readString();
        this.amazonInAppFreeTrailPackageCode = in.readString();
    }

}
