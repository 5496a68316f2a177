package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a package unlocks.
 */
public class AvailableContent implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public AvailableContent() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    protected AvailableContent(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
    }

    public static final Creator<AvailableContent> CREATOR = new Creator<AvailableContent>() {
        @Override
        public AvailableContent createFromParcel(Parcel source) {
            return new AvailableContent(source);
        }

        @Override
        public AvailableContent[] newArray(int size) {
            return new AvailableContent[size];
        }
    };
}
