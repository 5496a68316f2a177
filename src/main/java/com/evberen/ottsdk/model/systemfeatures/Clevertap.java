/*
 * Same shape as Ads: a Parcelable pair of feature and fields objects that Gson reads from the
 * "feature" and "fields" keys, that writeToParcel writes to a Parcel, and that CREATOR rebuilds
 * through the protected constructor, which reads them back in the same order.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clevertap implements Parcelable {

    @SerializedName("feature")
    @Expose
    private Feature feature;
    @SerializedName("fields")
    @Expose
    private Fields fields;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for a null member, so a missing feature or fields
        // survives the round trip as null.
        dest.writeParcelable(this.feature, flags);
        dest.writeParcelable(this.fields, flags);
    }

    public Clevertap() {
    }

    protected Clevertap(Parcel in) {
        this.feature = in.readParcelable(Feature.class.getClassLoader());
        this.fields = in.readParcelable(Fields.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR when unparceling, so it must
     * keep that name and stay public static final.
     */
    public static final Creator<Clevertap> CREATOR = new Creator<Clevertap>() {
        @Override
        public Clevertap createFromParcel(Parcel source) {
            return new Clevertap(source);
        }

        @Override
        public Clevertap[] newArray(int size) {
            return new Clevertap[size];
        }
    };
}
