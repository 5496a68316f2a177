/*
 * Holds one payment-package listing that Gson decodes from JSON using the @SerializedName keys,
 * and lets it travel between Android components as a Parcelable. Gson fills the fields directly.
 * The Parcel constructor and writeToParcel copy the same ten fields in one fixed order, so any
 * field that is added, removed or moved must change in both places at once. The feature, duration
 * and package-response lists hold Parcelable elements that are written and rebuilt through their
 * own CREATOR objects.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageGeneric implements Parcelable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("features")
    @Expose
    private List<Feature> features = null;
    @SerializedName("defaultDuration")
    @Expose
    private String defaultDuration;
    @SerializedName("durations")
    @Expose
    private List<Duration> durations = null;
    @SerializedName("defaultPackageMasterId")
    @Expose
    private Integer defaultPackageMasterId;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("specialOfferDescription")
    @Expose
    private String specialOfferDescription;
    @SerializedName("packageResponse")
    @Expose
    private List<PackageResponse> packageResponse = null;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Texts of the payment page's one-time and recurring buttons for these packages.
     */
    @SerializedName("displayButtons")
    @Expose
    private DisplayButtons displayButtons;

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel. createFromParcel
     * only delegates to the protected Parcel constructor.
     */
    public final static Parcelable.Creator<PackageGeneric> CREATOR = new Creator<PackageGeneric>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackageGeneric createFromParcel(Parcel in) {
            return new PackageGeneric(in);
        }

        public PackageGeneric[] newArray(int size) {
            return (new PackageGeneric[size]);
        }

    }
            ;

    /**
     * Reads in exactly the order writeToParcel writes: description, features, defaultDuration,
     * durations, defaultPackageMasterId, note, specialOfferDescription, packageResponse, title,
     * displayButtons. A list written as null by writeTypedList comes back null from
     * createTypedArrayList, not as an empty list.
     */
    protected PackageGeneric(Parcel in) {
        this.description = in.readString();
        this.features = in.createTypedArrayList(Feature.CREATOR);
        this.defaultDuration = in.readString();
        this.durations = in.createTypedArrayList(Duration.CREATOR);
        // readValue returns either null or the Integer that writeValue stored, so an absent id
        // survives the round trip.
        this.defaultPackageMasterId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.note = in.readString();
        this.specialOfferDescription = in.readString();
        this.packageResponse = in.createTypedArrayList(PackageResponse.CREATOR);
        this.title = in.readString();
        // writeParcelable stores the class name with the object, and readParcelable uses this
        // class loader to resolve it. A null displayButtons round-trips as null.
        this.displayButtons = in.readParcelable(DisplayButtons.class.getClassLoader());
    }

    public PackageGeneric() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public String getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(String defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public List<Duration> getDurations() {
        return durations;
    }

    public void setDurations(List<Duration> durations) {
        this.durations = durations;
    }


    public Integer getDefaultPackageMasterId() {
        return defaultPackageMasterId;
    }

    public void setDefaultPackageMasterId(Integer defaultPackageMasterId) {
        this.defaultPackageMasterId = defaultPackageMasterId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<PackageResponse> getPackageResponse() {
        return packageResponse;
    }

    public void setPackageResponse(List<PackageResponse> packageResponse) {
        this.packageResponse = packageResponse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DisplayButtons getDisplayButtons() {
        return displayButtons;
    }

    public String getSpecialOfferDescription() {
        return specialOfferDescription;
    }

    public void setSpecialOfferDescription(String specialOfferDescription) {
        this.specialOfferDescription = specialOfferDescription;
    }

    /**
     * Returns 0 because none of the written fields carry file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor. Swapping any two calls makes
     * later reads pick up the wrong types.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeTypedList(features);
        dest.writeString(defaultDuration);
        dest.writeTypedList(durations);
        dest.writeValue(defaultPackageMasterId);
        dest.writeString(note);
        dest.writeString(specialOfferDescription);
        dest.writeTypedList(packageResponse);
        dest.writeString(title);
        dest.writeParcelable(displayButtons, flags);
    }

}
