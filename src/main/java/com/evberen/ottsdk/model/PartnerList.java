/*
 * Parcelable partner with an id and a name, filled by Gson from JSON. The Parcel round trip writes
 * id and then name, and the constructor reads them in that same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner (operator) whose packages are listed in a tab.
 */
public class PartnerList implements Parcelable {

    /**
     * Boxed Integer, so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public PartnerList() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id through the round trip; a primitive write would fail on null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    protected PartnerList(Parcel in) {
        // Casts the Object from readValue back to Integer; the order must match writeToParcel.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<PartnerList> CREATOR = new Creator<PartnerList>() {
        @Override
        public PartnerList createFromParcel(Parcel source) {
            return new PartnerList(source);
        }

        @Override
        public PartnerList[] newArray(int size) {
            return new PartnerList[size];
        }
    };
}
