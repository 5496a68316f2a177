package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether and how a content can be downloaded for offline viewing.
 * No caller reads a field of it, so none is mapped.
 */
public class Downloadable implements Parcelable {

    public Downloadable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Downloadable(Parcel in) {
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
