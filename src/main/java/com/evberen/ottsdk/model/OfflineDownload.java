/*
 * Holds the file paths from the JSON "paths" key and carries them across a Parcel. writeToParcel
 * writes them with writeList, and the Parcel constructor reads them back with readList.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownload implements Parcelable {

    @SerializedName("paths")
    @Expose
    private List<String> paths = null;

    public OfflineDownload() {
    }

    protected OfflineDownload(Parcel in) {
        // readList adds items into an existing list rather than returning one, so an empty
        // ArrayList has to exist before the read.
        this.paths = new ArrayList<>();
        in.readList(this.paths, String.class.getClassLoader());
    }

    public static final Creator<OfflineDownload> CREATOR = new Creator<OfflineDownload>() {
        @Override
        public OfflineDownload createFromParcel(Parcel in) {
            return new OfflineDownload(in);
        }

        @Override
        public OfflineDownload[] newArray(int size) {
            return new OfflineDownload[size];
        }
    };

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element as a type-tagged value, so the Strings come back as
        // Strings in their original order.
        dest.writeList(this.paths);
    }
}
