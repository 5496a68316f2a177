/*
 * Parcelable tab with a code, a title and the sectionCodes it shows, filled by Gson and passed
 * between components through a Parcel. writeToParcel writes code, title and the list in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tab that shows the sections named in sectionCodes.
 */
public class Tabs implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sectionCodes")
    @Expose
    private List<String> sectionCodes;

    public Tabs() {
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it also change this tab.
     */
    public List<String> getSectionCodes() {
        return sectionCodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.title);
        // writeStringList marks a null list, and createStringArrayList then returns null, so a tab
        // without sectionCodes round-trips as null rather than as an empty list.
        dest.writeStringList(this.sectionCodes);
    }

    protected Tabs(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.sectionCodes = in.createStringArrayList();
    }

    public static final Creator<Tabs> CREATOR = new Creator<Tabs>() {
        @Override
        public Tabs createFromParcel(Parcel source) {
            return new Tabs(source);
        }

        @Override
        public Tabs[] newArray(int size) {
            return new Tabs[size];
        }
    };
}
