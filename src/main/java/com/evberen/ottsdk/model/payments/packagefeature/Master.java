/*
 * Holds a plan's name and a nested Attributes object, both filled by Gson and passed between
 * Android components as Parcelables. Master writes its name first, then hands the Attributes to
 * writeParcelable, which records the class and calls Attributes.writeToParcel. The Master Parcel
 * constructor reads in that same order and rebuilds Attributes through its CREATOR, loaded with
 * the given class loader.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plan shared by a group of packages.
 */
public class Master implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Master() {
    }

    public String getName() {
        return name;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Distinct from Package.Attributes; within this file the name Attributes means this nested
     * class.
     */
    public static class Attributes implements Parcelable {

        @SerializedName("headerText")
        @Expose
        private String headerText;
        @SerializedName("iconPath")
        @Expose
        private String iconPath;
        /**
         * Boxed Booleans, so a flag missing from the JSON is null rather than false, and callers
         * must handle that third state before unboxing.
         */
        @SerializedName("showPaymentButton")
        @Expose
        private Boolean showPaymentButton;
        @SerializedName("purchased")
        @Expose
        private Boolean purchased;

        public Attributes() {
        }

        public String getHeaderText() {
            return headerText;
        }

        public String getIconPath() {
            return iconPath;
        }

        public Boolean getShowPaymentButton() {
            return showPaymentButton;
        }

        public Boolean getPurchased() {
            return purchased;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headerText);
            dest.writeString(this.iconPath);
            // writeValue keeps the null state of both Boolean flags by tagging each value. The
            // constructor reads them back in the same order, showPaymentButton first.
            dest.writeValue(this.showPaymentButton);
            dest.writeValue(this.purchased);
        }

        protected Attributes(Parcel in) {
            this.headerText = in.readString();
            this.iconPath = in.readString();
            this.showPaymentButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.purchased = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // A null attributes is written as a null marker, so the receiving Master also gets null.
        dest.writeParcelable(this.attributes, flags);
    }

    protected Master(Parcel in) {
        this.name = in.readString();
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    public static final Creator<Master> CREATOR = new Creator<Master>() {
        @Override
        public Master createFromParcel(Parcel source) {
            return new Master(source);
        }

        @Override
        public Master[] newArray(int size) {
            return new Master[size];
        }
    };
}
