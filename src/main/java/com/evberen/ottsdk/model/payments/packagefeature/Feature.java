/*
 * Holds one package feature that Gson fills from JSON and that is passed as a Parcelable. The four
 * strings are written and read in the fixed order code, name, dataType, description.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature line of a package (code, name, how to show the value).
 */
public class Feature implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("description")
    @Expose
    private String description;

    public Feature() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields have no names, so this order must match the constructor below exactly.
        // Since all four are strings, a mismatch would silently swap values, for example name
        // arriving as code.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.dataType);
        dest.writeString(this.description);
    }

    /**
     * readString gives back null where null was written, so absent JSON keys stay null.
     */
    protected Feature(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.dataType = in.readString();
        this.description = in.readString();
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel source) {
            return new Feature(source);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
