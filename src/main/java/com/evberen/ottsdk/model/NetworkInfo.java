/*
 * Carries a network id and its deeplink details, which Gson fills from the "networkId" and
 * "deeplinkInfo" keys, and passes them between Android components as a Parcelable. writeToParcel
 * writes the id first and the deeplink second. Both the Parcel constructor, reached through
 * CREATOR, and readFromParcel read them back in that order, so all three must change together.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * class containing information related to networks, which contains various properties describing network
 */

public class NetworkInfo implements Parcelable
{

    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    @SerializedName("deeplinkInfo")
    @Expose
    private DeeplinkInfo deeplinkInfo;

    public Integer getNetworkId() {
        return networkId;
    }
    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }
    public DeeplinkInfo getDeeplinkInfo() {return deeplinkInfo;}
    public void setDeeplinkInfo(DeeplinkInfo deeplinkInfo) {this.deeplinkInfo = deeplinkInfo;}

    /**
     * Android calls this factory to rebuild instances from a Parcel, which it does through the
     * protected constructor below.
     */
    public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
        @Override
        public NetworkInfo createFromParcel(Parcel source) {
            return new NetworkInfo(source);
        }

        @Override
        public NetworkInfo[] newArray(int size) {
            return new NetworkInfo[size];
        }
    };

    public NetworkInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null networkId survives the round trip and
        // reads back as null rather than 0.
        dest.writeValue(networkId);
        // writeParcelable records the class name before the object and accepts null, which the
        // matching readParcelable returns as null.
        dest.writeParcelable(deeplinkInfo,flags);
    }

    /**
     * Refills an existing instance instead of creating a new one; a Parcel's read position moves
     * forward with each read, so the order must match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.networkId = (Integer) source.readValue(Integer.class.getClassLoader());
        deeplinkInfo = source.readParcelable(DeeplinkInfo.class.getClassLoader());
    }

    protected NetworkInfo(Parcel in) {
        this.networkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deeplinkInfo = in.readParcelable(DeeplinkInfo.class.getClassLoader());
    }

}
