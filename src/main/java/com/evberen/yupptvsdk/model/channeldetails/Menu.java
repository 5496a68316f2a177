/*
 * Models a menu entry, a title string and a code string, read from JSON by Gson and passed through
 * Parcels.
 */
package com.evberen.yupptvsdk.model.channeldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("code")
    @Expose
    private String code;

    public Menu() {
    }

    /**
     * Reads title, then code, matching writeToParcel; either one may be null.
     */
    protected Menu(Parcel in) {
        ClassLoader loader = Menu.class.getClassLoader();
        title = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
    }

    /**
     * Parcel.readValue uses this, through the class loader, to rebuild the Menu elements of the
     * lists in ChannelDetailsResponse.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(code);
    }
}
