/*
 * Holds one ad URL entry that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Gson maps each JSON key onto the field named in its SerializedName annotation and
 * leaves fields null when a key is absent. The outer object writes three strings and then its
 * nested Position and Attributes objects, and each nested object writes its own strings. Every
 * reader must take values back in exactly the order they were written, because a Parcel stores no
 * field names.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUrlType implements Parcelable {


    /**
     * Nested JSON object that holds the ad tag; it stays null when the response has no
     * "attributes" key, and a null is carried through the parcel as null.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * The three strings below are kept as the JSON gave them, and no check is made on their format
     * or presence.
     */
    @SerializedName("urlType")
    @Expose
    private String urlType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("adUnitId")
    @Expose
    private String adUnitId;
    /**
     * Placement settings for the ad; Gson builds a Position from the nested "position" object, or
     * leaves this null.
     */
    @SerializedName("position")
    @Expose
    private Position position;

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * No-argument constructor for Gson and for building an instance in code; every field starts
     * null.
     */
    public AdUrlType() {
    }

    /**
     * Android calls this creator to rebuild instances, for example from readParcelable or from an
     * Intent extra; it hands the Parcel to the protected constructor.
     */
    public static final Creator<AdUrlType> CREATOR = new Creator<AdUrlType>() {
        @Override
        public AdUrlType createFromParcel(Parcel in) {
            return new AdUrlType(in);
        }

        @Override
        public AdUrlType[] newArray(int size) {
            return new AdUrlType[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is urlType, url, adUnitId, position, attributes; the constructor and
        // readFromParcel both read in this order, and a mismatch would put values into the wrong
        // fields or read past the data.
        dest.writeString(urlType);
        dest.writeString(url);
        dest.writeString(adUnitId);
        // The same flags go down to the nested writeToParcel; a null position is written as a null
        // marker that readParcelable turns back into null.
        dest.writeParcelable(position, flags);
        dest.writeParcelable(attributes, flags);
    }

    /**
     * Ad placement settings from the "position" object; every value, including counts and offsets,
     * is stored as text, so callers must parse numbers themselves and handle nulls.
     */
    public static class Position implements Parcelable {
        @SerializedName("adType")
        @Expose
        private String adType;
        @SerializedName("offset")
        @Expose
        private String offset;
        @SerializedName("interval")
        @Expose
        private String interval;
        @SerializedName("maxCount")
        @Expose
        private String maxCount;
        @SerializedName("show")
        @Expose
        private String show;
        @SerializedName("adplaypositions")
        @Expose
        private String adplaypositions;
        @SerializedName("top")
        @Expose
        private String top;
        @SerializedName("bottom")
        @Expose
        private String bottom;
        @SerializedName("adSlot")
        @Expose
        private String adSlot;

        public String getBottomAdStlye() {
            return bottomAdStlye;
        }

        public void setBottomAdStlye(String bottomAdStlye) {
            this.bottomAdStlye = bottomAdStlye;
        }

        public String getTopAdStlye() {
            return topAdStlye;
        }

        public void setTopAdStlye(String topAdStlye) {
            this.topAdStlye = topAdStlye;
        }

        /**
         * The JSON key must match this SerializedName value exactly, so a rename of the Java field
         * has to keep the annotation's string unchanged.
         */
        @SerializedName("topAdStlye")
        @Expose
        private String topAdStlye;
        @SerializedName("bottomAdStlye")
        @Expose
        private String bottomAdStlye;


        public String getAdSlot() {
            return adSlot;
        }

        public void setAdSlot(String adSlot) {
            this.adSlot = adSlot;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getAdplaypositions() {
            return adplaypositions;
        }

        public void setAdplaypositions(String adplaypositions) {
            this.adplaypositions = adplaypositions;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public String getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(String maxCount) {
            this.maxCount = maxCount;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public Position() {
        }

        /**
         * Creator that readParcelable uses once it has found Position through its class loader.
         */
        public static final Creator<Position> CREATOR = new Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel in) {
                return new Position(in);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These eleven fields enter the parcel, in this order. Both readers below must
            // follow the same sequence.
            dest.writeString(interval);
            dest.writeString(maxCount);
            dest.writeString(show);
            dest.writeString(adType);
            dest.writeString(offset);
            dest.writeString(adplaypositions);
            dest.writeString(top);
            dest.writeString(bottom);
            dest.writeString(adSlot);
            dest.writeString(topAdStlye);
            dest.writeString(bottomAdStlye);
        }

        /**
         * Overwrites all eleven fields of an existing instance; the Parcel's read position must
         * sit at the start of this Position's data.
         */
        public void readFromParcel(Parcel in) {
            interval = in.readString();
            maxCount = in.readString();
            show = in.readString();
            adType = in.readString();
            offset = in.readString();
            adplaypositions = in.readString();
            top = in.readString();
            bottom = in.readString();
            adSlot = in.readString();
            topAdStlye = in.readString();
            bottomAdStlye = in.readString();
        }

        /**
         * Used by CREATOR; it repeats the reads of readFromParcel, so a change to the field order
         * has to be made in writeToParcel and in both readers.
         */
        protected Position(Parcel in) {
            interval = in.readString();
            maxCount = in.readString();
            show = in.readString();
            adType = in.readString();
            offset = in.readString();
            adplaypositions = in.readString();
            top = in.readString();
            bottom = in.readString();
            adSlot = in.readString();
            topAdStlye = in.readString();
            bottomAdStlye = in.readString();
        }
    }

    /**
     * Refills this instance from a Parcel written by writeToParcel and replaces the current nested
     * objects with new ones, or with null where null was written.
     */
    public void readFromParcel(Parcel in) {
        urlType = in.readString();
        url = in.readString();
        adUnitId = in.readString();
        // readParcelable reads the stored class name and then calls that class's CREATOR; passing
        // the nested class's loader lets it resolve Position and Attributes.
        position = in.readParcelable(Position.class.getClassLoader());
        attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    protected AdUrlType(Parcel in) {
        urlType = in.readString();
        url = in.readString();
        adUnitId = in.readString();
        position = in.readParcelable(Position.class.getClassLoader());
        attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    /**
     * Wraps the single "adTag" value from the "attributes" JSON object.
     */
    public static class Attributes implements Parcelable {
        @SerializedName("adTag")
        @Expose
        private String adTag;

        public String getAdTag() {
            return adTag;
        }

        public void setAdTag(String adTag) {
            this.adTag = adTag;
        }


        /**
         * Empty instance for Gson; adTag stays null until it is set.
         */
        public Attributes() {
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only one string is written, so each reader takes back exactly one string.
            dest.writeString(adTag);
        }

        /**
         * Replaces adTag on an existing instance with the next string in the Parcel.
         */
        public void readFromParcel(Parcel in) {
            adTag = in.readString();
        }

        /**
         * Used by CREATOR and reads the same single string that writeToParcel stores.
         */
        protected Attributes(Parcel in) {
            adTag = in.readString();
        }
    }
}
