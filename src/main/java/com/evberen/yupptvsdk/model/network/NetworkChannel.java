/*
 * Public subclass of SuperNetwork with a public no-argument constructor and a Parcel constructor
 * that delegates to SuperNetwork.
 */
package com.evberen.yupptvsdk.model.network;

import android.os.Parcel;

public class NetworkChannel extends SuperNetwork {

    public NetworkChannel(){}

    protected NetworkChannel(Parcel in) {
        super(in);
    }
}
