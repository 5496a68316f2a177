/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip yields a fresh empty instance.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a package unlocks.
 * No caller reads a field of it, so none is mapped.
 */
public class AvailableContent implements Parcelable {

    public AvailableContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes and reads must stay matched. Adding a field means writing it here and reading it in
     * the same order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AvailableContent(Parcel in) {
    }

    public static final Creator<AvailableContent> CREATOR = new Creator<AvailableContent>() {
        @Override
        public AvailableContent createFromParcel(Parcel source) {
            return new AvailableContent(source);
        }

        @Override
        public AvailableContent[] newArray(int size) {
            return new AvailableContent[size];
        }
    };
}
