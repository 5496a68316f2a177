package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether and how a content can be downloaded for offline viewing.
 */
public class Downloadable implements Parcelable {

    @SerializedName("isDownloadable")
    @Expose
    private boolean isDownloadable;
    @SerializedName("message")
    @Expose
    private String message;

    public Downloadable() {
    }

    public boolean getIsDownloadable() {
        return isDownloadable;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isDownloadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
    }

    protected Downloadable(Parcel in) {
        this.isDownloadable = in.readByte() != 0;
        this.message = in.readString();
    }

    public static final Creator<Downloadable> CREATOR = new Creator<Downloadable>() {
        @Override
        public Downloadable createFromParcel(Parcel source) {
            return new Downloadable(source);
        }

        @Override
        public Downloadable[] newArray(int size) {
            return new Downloadable[size];
        }
    };
}
