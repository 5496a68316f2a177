/*
 * Parcelable tab settings for a page: whether tabs are shown, the selected tab and the list of
 * Tabs. Gson fills the fields from JSON. The Parcel round trip keeps the order showTabs,
 * selectedTab, tabs on both the write side and the read side.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tabs over a page's sections.
 */
public class TabsInfo implements Parcelable {

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("showTabs")
    @Expose
    private boolean showTabs;
    @SerializedName("selectedTab")
    @Expose
    private String selectedTab;
    @SerializedName("tabs")
    @Expose
    private List<Tabs> tabs;

    public TabsInfo() {
    }

    public boolean getShowTabs() {
        return showTabs;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean write here, so the flag goes out as byte 1 or 0 and is read back
        // with != 0.
        dest.writeByte(this.showTabs ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectedTab);
        // writeTypedList writes each Tabs through its own writeToParcel, and a null list is
        // written as a marker.
        dest.writeTypedList(this.tabs);
    }

    protected TabsInfo(Parcel in) {
        this.showTabs = in.readByte() != 0;
        this.selectedTab = in.readString();
        // Tabs.CREATOR rebuilds each element; a list written as null comes back as null.
        this.tabs = in.createTypedArrayList(Tabs.CREATOR);
    }

    public static final Creator<TabsInfo> CREATOR = new Creator<TabsInfo>() {
        @Override
        public TabsInfo createFromParcel(Parcel source) {
            return new TabsInfo(source);
        }

        @Override
        public TabsInfo[] newArray(int size) {
            return new TabsInfo[size];
        }
    };
}
