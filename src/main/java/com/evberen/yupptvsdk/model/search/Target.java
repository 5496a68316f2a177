/*
 * Describes where a search result points, as a source type, a source subtype and a nested Data
 * object, read from JSON by Gson and moved across Parcels. SearchItem writes and reads it as a
 * nested Parcelable.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Target implements Parcelable {

    @SerializedName("sourceType")
    @Expose
    private String sourceType;
    @SerializedName("sourceSubtype")
    @Expose
    private String sourceSubtype;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * The order here mirrors writeToParcel: the two strings come first, then data, which is
     * restored with the Data class loader and may be null.
     */
    protected Target(Parcel in) {
        sourceType = in.readString();
        sourceSubtype = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceSubtype() {
        return sourceSubtype;
    }

    public void setSourceSubtype(String sourceSubtype) {
        this.sourceSubtype = sourceSubtype;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order without changing the constructor shifts every read that follows.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sourceType);
        parcel.writeString(sourceSubtype);
        parcel.writeParcelable(data, i);
    }
}
