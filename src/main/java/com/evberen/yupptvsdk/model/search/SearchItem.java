/*
 * Models one search result entry: a card type and a parent name as strings, plus nested Display,
 * Details and Target objects, mapped from JSON by Gson and passed through Parcels. writeToParcel
 * writes the five fields in order, and the Parcel constructor reads them back in the same order.
 * Each nested object is written together with its class name and is restored with that class's
 * loader.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchItem implements Parcelable {

    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("display")
    @Expose
    private Display display;
    @SerializedName("details")
    @Expose
    private Details details;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("parentName")
    @Expose
    private String parentName;

    protected SearchItem(Parcel in) {
        cardType = in.readString();
        // Each nested read passes its own class's loader so that the written class name can be
        // resolved, and a null written by writeParcelable comes back as null.
        display = in.readParcelable(Display.class.getClassLoader());
        details = in.readParcelable(Details.class.getClassLoader());
        target = in.readParcelable(Target.class.getClassLoader());
        parentName = in.readString();
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags value i is passed on unchanged to each nested writeParcelable call.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cardType);
        parcel.writeParcelable(display, i);
        parcel.writeParcelable(details, i);
        parcel.writeParcelable(target, i);
        parcel.writeString(parentName);
    }
}
