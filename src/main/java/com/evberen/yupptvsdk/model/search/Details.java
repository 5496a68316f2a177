/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so it adds no bytes of its own when parcelled.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class Details implements Parcelable {

    public Details() {
    }

    /**
     * Any added field must be read here in the order writeToParcel writes it.
     */
    protected Details(Parcel in) {
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
