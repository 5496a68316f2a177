/*
 * Parcelable page pane: paneType tells whether content or section is the meaningful value, though
 * nothing here enforces that only one is set. writeToParcel writes paneType, content and section
 * in that order, and the Parcel constructor reads them back in the same order. Content and Section
 * go through writeParcelable, so both must be Parcelable.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pane of a page: paneType "content" carries content, "section" a section.
 */
public class PageData implements Parcelable {

    @SerializedName("paneType")
    @Expose
    private String paneType;
    @SerializedName("content")
    @Expose
    private Content content;
    @SerializedName("section")
    @Expose
    private Section section;

    /**
     * Public no-arg constructor for Gson and other callers, since the only other constructor takes
     * a Parcel.
     */
    public PageData() {
    }

    public String getPaneType() {
        return paneType;
    }

    public Content getContent() {
        return content;
    }

    public Section getSection() {
        return section;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paneType);
        // writeParcelable records the class name before the data, and a null content writes a
        // marker that reads back as null.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.section, flags);
    }

    protected PageData(Parcel in) {
        this.paneType = in.readString();
        // Passes Content's class loader so that unmarshalling can resolve the class recorded by
        // writeParcelable.
        this.content = in.readParcelable(Content.class.getClassLoader());
        this.section = in.readParcelable(Section.class.getClassLoader());
    }

    public static final Creator<PageData> CREATOR = new Creator<PageData>() {
        @Override
        public PageData createFromParcel(Parcel source) {
            return new PageData(source);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
        }
    };
}
