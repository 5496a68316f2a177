package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Analytics event attached to a page.
 * No caller reads a field of it, so none is mapped.
 */
public class PageEventInfo implements Parcelable {

    public PageEventInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PageEventInfo(Parcel in) {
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
