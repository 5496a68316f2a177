package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One system feature: its code, whether it is on, and its settings.
 */
public class Feature implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isEnabled")
    @Expose
    private boolean isEnabled;

    public Feature() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    }

    protected Feature(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.isEnabled = in.readByte() != 0;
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
