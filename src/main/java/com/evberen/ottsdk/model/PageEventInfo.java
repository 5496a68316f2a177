package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Analytics event attached to a page.
 */
public class PageEventInfo implements Parcelable {

    @SerializedName("eventType")
    @Expose
    private String eventType;
    @SerializedName("eventName")
    @Expose
    private String eventName;

    public PageEventInfo() {
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventType);
        dest.writeString(this.eventName);
    }

    protected PageEventInfo(Parcel in) {
        this.eventType = in.readString();
        this.eventName = in.readString();
    }

    public static final Creator<PageEventInfo> CREATOR = new Creator<PageEventInfo>() {
        @Override
        public PageEventInfo createFromParcel(Parcel source) {
            return new PageEventInfo(source);
        }

        @Override
        public PageEventInfo[] newArray(int size) {
            return new PageEventInfo[size];
        }
    };
}
