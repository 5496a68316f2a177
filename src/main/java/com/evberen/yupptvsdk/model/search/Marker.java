/*
 * Display marker holding a value string plus background and text colour strings, read by Gson and
 * passed as a Parcelable. The three strings go out through writeValue and come back through
 * readValue in the same order, each with a type tag, so nulls survive; since all three are
 * strings, reordering only one side would swap values without any error.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Marker implements Parcelable {

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("bgColor")
    @Expose
    private String bgColor;

    @SerializedName("textColor")
    @Expose
    private String textColor;

    public Marker() {
    }

    /**
     * readValue takes a loader, but for plain strings it is not used to load any class.
     */
    protected Marker(Parcel in) {
        ClassLoader loader = Marker.class.getClassLoader();
        value = (String) in.readValue(loader);
        bgColor = (String) in.readValue(loader);
        textColor = (String) in.readValue(loader);
    }

    public static final Creator<Marker> CREATOR = new Creator<Marker>() {
        @Override
        public Marker createFromParcel(Parcel in) {
            return new Marker(in);
        }

        @Override
        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeValue(bgColor);
        dest.writeValue(textColor);
    }
}
