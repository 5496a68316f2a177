/*
 * Carries the list of ad URL types both as a Gson target and as a Parcelable, so it can be passed
 * between Android components. The list is written with writeTypedList and rebuilt with AdUrlType's
 * CREATOR.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad URLs of a page or stream, by ad type.
 */
public class AdUrlResponse implements Parcelable {

    @SerializedName("adUrlTypes")
    @Expose
    private List<AdUrlType> adUrlTypes;

    /**
     * Declaring the Parcel constructor removes Java's default constructor, so this keeps a
     * no-argument constructor for Gson and for plain construction.
     */
    public AdUrlResponse() {
    }

    public List<AdUrlType> getAdUrlTypes() {
        return adUrlTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.adUrlTypes);
    }

    protected AdUrlResponse(Parcel in) {
        this.adUrlTypes = in.createTypedArrayList(AdUrlType.CREATOR);
    }

    public static final Creator<AdUrlResponse> CREATOR = new Creator<AdUrlResponse>() {
        @Override
        public AdUrlResponse createFromParcel(Parcel source) {
            return new AdUrlResponse(source);
        }

        @Override
        public AdUrlResponse[] newArray(int size) {
            return new AdUrlResponse[size];
        }
    };
}
