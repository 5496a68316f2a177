/*
 * Shared type for the entries of the features object, holding a feature object and its fields;
 * Gson fills it from JSON, and as a Parcelable it crosses a Parcel, with writeToParcel and the
 * protected constructor handling the two members in the same order.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturesInfo implements Parcelable {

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
        // Feature and Fields must implement Parcelable for this call to compile; each is flattened
        // with its own writeToParcel under the given flags.
        dest.writeParcelable(this.feature, flags);
        dest.writeParcelable(this.fields, flags);
    }

    public FeaturesInfo() {
    }

    protected FeaturesInfo(Parcel in) {
        // Each read uses the member class's own loader so that class's CREATOR can be found when
        // the Parcel is read in another component.
        this.feature = in.readParcelable(Feature.class.getClassLoader());
        this.fields = in.readParcelable(Fields.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeaturesInfo> CREATOR = new Creator<FeaturesInfo>() {
        @Override
        public FeaturesInfo createFromParcel(Parcel source) {
            return new FeaturesInfo(source);
        }

        @Override
        public FeaturesInfo[] newArray(int size) {
            return new FeaturesInfo[size];
        }
    };
}
