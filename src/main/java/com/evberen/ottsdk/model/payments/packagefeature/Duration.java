/*
 * Holds a billing period that Gson fills from JSON and that is passed as a Parcelable. It writes
 * code, title, timeUnits and timeFieldName in that order and reads them back in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A billing period of a package, e.g. code "monthly", timeUnits 1, timeFieldName "Month".
 */
public class Duration implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("timeUnits")
    @Expose
    private Integer timeUnits;
    @SerializedName("timeFieldName")
    @Expose
    private String timeFieldName;

    public Duration() {
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTimeUnits() {
        return timeUnits;
    }

    public String getTimeFieldName() {
        return timeFieldName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.title);
        // writeValue is used instead of writeInt because timeUnits is a boxed Integer. It writes a
        // type tag first, so a null count survives instead of throwing on unboxing.
        dest.writeValue(this.timeUnits);
        dest.writeString(this.timeFieldName);
    }

    protected Duration(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        // readValue returns Object, hence the cast, and it yields null when null was written. For
        // the example above, 1 goes out tagged as an integer and comes back as Integer 1.
        this.timeUnits = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeFieldName = in.readString();
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel source) {
            return new Duration(source);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };
}
