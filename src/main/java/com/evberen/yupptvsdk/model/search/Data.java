/*
 * Search-result target filled by Gson and passed between components as a Parcelable; it has
 * getters only, so after construction its fields change only through Gson or the Parcel
 * constructor.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a search result points at: its id and code, the action the app takes on it, its partner
 * and, for channels, the provider. Parcelled in declaration order.
 */
public class Data implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("channelProvider")
    @Expose
    private String channelProvider;

    public Data() {
    }

    /**
     * Reads the five strings with readString in the order writeToParcel writes them; readString
     * returns null where writeString was given null, so absent fields stay null after the trip.
     */
    protected Data(Parcel in) {
        id = in.readString();
        code = in.readString();
        actionType = in.readString();
        partner = in.readString();
        channelProvider = in.readString();
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getActionType() {
        return actionType;
    }

    public String getPartner() {
        return partner;
    }

    public String getChannelProvider() {
        return channelProvider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses writeString, not writeValue, so no type tag is written and the Parcel constructor must
     * read exactly five strings, with no type check to catch a mismatch.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(actionType);
        dest.writeString(partner);
        dest.writeString(channelProvider);
    }
}
