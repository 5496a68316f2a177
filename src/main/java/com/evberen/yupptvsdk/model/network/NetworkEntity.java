/*
 * Subclass of SuperNetwork whose no-argument constructor is package-private and whose Parcel
 * constructor delegates to SuperNetwork.
 */
package com.evberen.yupptvsdk.model.network;

import android.os.Parcel;

public class NetworkEntity extends SuperNetwork {

    NetworkEntity() {
    }

    protected NetworkEntity(Parcel in) {
        super(in);
    }

}
