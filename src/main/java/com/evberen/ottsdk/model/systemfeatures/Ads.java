/*
 * Parcelable holder for a feature object and its fields, filled by Gson from the "feature" and
 * "fields" keys and passed between Android components through a Parcel, where CREATOR rebuilds it
 * via the protected constructor.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ads implements Parcelable {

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
        // A Parcel is read back by position, so this order must match the protected constructor:
        // feature first, then fields.
        dest.writeParcelable(this.feature, flags);
        dest.writeParcelable(this.fields, flags);
    }

    public Ads() {
    }

    protected Ads(Parcel in) {
        this.feature = in.readParcelable(Feature.class.getClassLoader());
        this.fields = in.readParcelable(Fields.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel source) {
            return new Ads(source);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };
}
