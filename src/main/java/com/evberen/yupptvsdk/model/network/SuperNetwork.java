/*
 * Parcelable root with no state: its Parcel constructor reads nothing and writeToParcel writes
 * nothing, so it adds no bytes to a parcel.
 */
package com.evberen.yupptvsdk.model.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the network entities (NetworkEntity, NetworkChannel, grouplists); their Parcel
 * constructors read through this one.
 */
public class SuperNetwork implements Parcelable {

    public SuperNetwork() {
    }

    /**
     * Consumes no bytes, so a subclass that calls super(in) first starts its own reads at the
     * parcel's current position.
     */
    protected SuperNetwork(Parcel in) {
    }

    public static final Creator<SuperNetwork> CREATOR = new Creator<SuperNetwork>() {
        @Override
        public SuperNetwork createFromParcel(Parcel in) {
            return new SuperNetwork(in);
        }

        @Override
        public SuperNetwork[] newArray(int size) {
            return new SuperNetwork[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the empty read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
