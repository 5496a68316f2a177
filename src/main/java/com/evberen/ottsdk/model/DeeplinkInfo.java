/*
 * Holds four strings parsed from JSON by Gson: content code, content type, URL and partner code.
 * It also makes them Parcelable. writeToParcel writes them in declaration order, and both the
 * protected constructor and readFromParcel read them back in that order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DeeplinkInfo implements Parcelable {

    @SerializedName("contentCode")
    @Expose
    private String contentCode;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is contentCode, contentType, url, then partnerCode. Both readers depend on
     * this order, and null strings are kept as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentCode);
        dest.writeString(this.contentType);
        dest.writeString(this.url);
        dest.writeString(this.partnerCode);
    }

    /**
     * Overwrites all four fields of an existing instance. The parcel must be positioned at this
     * object's data.
     */
    public void readFromParcel(Parcel source) {
        this.contentCode = source.readString();
        this.contentType = source.readString();
        this.url = source.readString();
        this.partnerCode = source.readString();
    }

    public DeeplinkInfo() {
    }

    protected DeeplinkInfo(Parcel in) {
        this.contentCode = in.readString();
        this.contentType = in.readString();
        this.url = in.readString();
        this.partnerCode = in.readString();
    }

    /**
     * Parcel finds this static field by name to build instances from a parcel.
     */
    public static final Parcelable.Creator<DeeplinkInfo> CREATOR = new Parcelable.Creator<DeeplinkInfo>() {
        @Override
        public DeeplinkInfo createFromParcel(Parcel source) {
            return new DeeplinkInfo(source);
        }

        @Override
        public DeeplinkInfo[] newArray(int size) {
            return new DeeplinkInfo[size];
        }
    };
}
