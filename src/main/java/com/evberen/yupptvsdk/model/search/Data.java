package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("channelProvider")
    @Expose
    private String channelProvider;

    public Data() {
    }

    protected Data(Parcel in) {
        id = in.readString();
        code = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(channelProvider);
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getChannelProvider() {
        return channelProvider;
    }
}
