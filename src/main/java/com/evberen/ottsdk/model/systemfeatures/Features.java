/*
 * Groups the per-feature settings of a system-features response: Gson maps ten JSON keys onto ten
 * members, two with their own types (Clevertap, Ads) and eight sharing FeaturesInfo. The class
 * also implements Parcelable, with writeToParcel flattening the members in a fixed order and both
 * the protected constructor and readFromParcel reading them back in that exact order. A Parcel
 * carries no field names, so adding, removing or reordering a member means changing all three
 * methods together, or later members are read into the wrong slots.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features implements Parcelable {


    @SerializedName("clevertap")
    @Expose
    private Clevertap clevertap;
    @SerializedName("ads")
    @Expose
    private Ads ads;
    @SerializedName("otpauthentication")
    @Expose
    private FeaturesInfo otpAuthentication;
    /**
     * Typed as FeaturesInfo like the other entries below; one shared type works because each of
     * these entries has the same feature/fields shape.
     */
    @SerializedName("encryptApisList")
    @Expose
    private FeaturesInfo encryptApisList;
    @SerializedName("userprofiles")
    @Expose
    private FeaturesInfo userprofiles;
    @SerializedName("userfields")
    @Expose
    private FeaturesInfo userfields;
    @SerializedName("globalsettings")
    @Expose
    private FeaturesInfo globalsettings;
    @SerializedName("parentalcontrol")
    @Expose
    private FeaturesInfo parentalcontrol;
    @SerializedName("passcode")
    @Expose
    private FeaturesInfo passcode;
    @SerializedName("qrcode")
    @Expose
    private FeaturesInfo qrcode;

    public FeaturesInfo getPasscode() {
        return passcode;
    }

    public void setPasscode(FeaturesInfo passcode) {
        this.passcode = passcode;
    }

    public FeaturesInfo getQrcode() {
        return qrcode;
    }

    public void setQrcode(FeaturesInfo qrcode) {
        this.qrcode = qrcode;
    }

    public FeaturesInfo getParentalcontrol() {
        return parentalcontrol;
    }

    public void setParentalcontrol(FeaturesInfo parentalcontrol) {
        this.parentalcontrol = parentalcontrol;
    }

    public FeaturesInfo getGlobalsettings() {
        return globalsettings;
    }

    public void setGlobalsettings(FeaturesInfo globalsettings) {
        this.globalsettings = globalsettings;
    }

    public FeaturesInfo getEncryptApisList() {
        return encryptApisList;
    }

    public void setEncryptApisList(FeaturesInfo encryptApisList) {
        this.encryptApisList = encryptApisList;
    }

    public Clevertap getClevertap() {
        return clevertap;
    }

    public void setClevertap(Clevertap clevertap) {
        this.clevertap = clevertap;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public FeaturesInfo getOtpAuthentication() {
        return otpAuthentication;
    }

    public void setOtpAuthentication(FeaturesInfo otpAuthentication) {
        this.otpAuthentication = otpAuthentication;
    }

    public FeaturesInfo getUserprofiles() {
        return userprofiles;
    }

    public void setUserprofiles(FeaturesInfo userprofiles) {
        this.userprofiles = userprofiles;
    }

    public FeaturesInfo getUserfields() {
        return userfields;
    }

    public void setUserfields(FeaturesInfo userfields) {
        this.userfields = userfields;
    }

    public Features() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: clevertap, ads, then the eight FeaturesInfo members from
        // otpAuthentication to qrcode. A null member is written as a null marker and reads back as
        // null.
        dest.writeParcelable(this.clevertap, flags);
        dest.writeParcelable(this.ads, flags);
        dest.writeParcelable(this.otpAuthentication, flags);
        dest.writeParcelable(this.encryptApisList, flags);
        dest.writeParcelable(this.userprofiles, flags);
        dest.writeParcelable(this.userfields, flags);
        dest.writeParcelable(this.globalsettings, flags);
        dest.writeParcelable(this.parentalcontrol, flags);
        dest.writeParcelable(this.passcode, flags);
        dest.writeParcelable(this.qrcode, flags);
    }

    /**
     * Unlike the constructor, this refills an existing instance and overwrites all ten members;
     * the Parcel has to be positioned at data written by writeToParcel, or members get values from
     * the wrong offsets.
     */
    public void readFromParcel(Parcel source) {
        this.clevertap = source.readParcelable(Clevertap.class.getClassLoader());
        this.ads = source.readParcelable(Ads.class.getClassLoader());
        // The eight FeaturesInfo reads share one class loader because they are the same type; only
        // their position in the Parcel tells them apart.
        this.otpAuthentication = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.encryptApisList = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.userprofiles = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.userfields = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.globalsettings = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.parentalcontrol = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.passcode = source.readParcelable(FeaturesInfo.class.getClassLoader());
        this.qrcode = source.readParcelable(FeaturesInfo.class.getClassLoader());
    }

    /**
     * Repeats readFromParcel's read sequence for use by CREATOR; the two sequences must stay
     * identical to each other and to writeToParcel.
     */
    protected Features(Parcel in) {
        this.clevertap = in.readParcelable(Clevertap.class.getClassLoader());
        this.ads = in.readParcelable(Ads.class.getClassLoader());
        this.otpAuthentication = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.encryptApisList = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.userprofiles = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.userfields = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.globalsettings = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.parentalcontrol = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.passcode = in.readParcelable(FeaturesInfo.class.getClassLoader());
        this.qrcode = in.readParcelable(FeaturesInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static final field named CREATOR, which Android finds by name to rebuild Features
     * from a Parcel, including when Features sits inside another Parcelable.
     */
    public static final Creator<Features> CREATOR = new Creator<Features>() {
        @Override
        public Features createFromParcel(Parcel source) {
            return new Features(source);
        }

        @Override
        public Features[] newArray(int size) {
            return new Features[size];
        }
    };
}
