package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share text and link of a page.
 * No caller reads a field of it, so none is mapped.
 */
public class ShareInfo implements Parcelable {

    public ShareInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ShareInfo(Parcel in) {
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
