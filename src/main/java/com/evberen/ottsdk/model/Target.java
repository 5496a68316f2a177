/*
 * Parcelable destination model for a card, banner or program: a path, a pageType and a nested
 * PageAttributes holding 15 string fields. Gson fills the fields from JSON, and the setters on
 * path, pageType, pageAttributes and contentType let callers build or adjust a target. In the
 * Parcel round trip, Target writes path and pageType and then PageAttributes through
 * writeParcelable, and PageAttributes writes its 15 strings in a fixed order that its constructor
 * reads back identically. Every attribute is a string, even those that hold numbers or flags, so
 * callers parse them and must handle null.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a card, banner or program leads: the page path, its page type and attributes of the
 * target page.
 */
public class Target implements Parcelable {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;

    public Target() {
    }

    public String getPath() {
        return path;
    }

    /**
     * Changes the path on this object in place; every holder of this reference sees the change.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public void setPageAttributes(PageAttributes pageAttributes) {
        this.pageAttributes = pageAttributes;
    }

    /**
     * Every field is a String, so numbers such as seasonSeqNo, episodeSeqNo, channelId and
     * catchupDays, and flags such as isLive, arrive as text; for example, a season number of 2 is
     * read as "2".
     */
    public static class PageAttributes implements Parcelable {

        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("networkName")
        @Expose
        private String networkName;
        /**
         * The key is "isDeeplinking" here but "isDeepLinking" in Network; JSON keys are
         * case-sensitive, so the two do not share a key.
         */
        @SerializedName("isDeeplinking")
        @Expose
        private String isDeeplinking;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        @SerializedName("clevertapContentType")
        @Expose
        private String clevertapContentType;
        @SerializedName("isLive")
        @Expose
        private String isLive;
        @SerializedName("channelId")
        @Expose
        private String channelId;
        /**
         * Kept as a string; no time parsing happens here, unlike EPGTab, whose start time is a
         * long in epoch milliseconds.
         */
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("remoteChannelId")
        @Expose
        private String remoteChannelId;
        @SerializedName("catchupDays")
        @Expose
        private String catchupDays;

        /**
         * Public no-arg constructor for Gson and for callers that build attributes by hand.
         */
        public PageAttributes() {
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * contentType is the only PageAttributes field with a setter.
         */
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getIsDeeplinking() {
            return isDeeplinking;
        }

        public String getGenre() {
            return genre;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getPayType() {
            return payType;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public String getClevertapContentType() {
            return clevertapContentType;
        }

        public String getIsLive() {
            return isLive;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getRemoteChannelId() {
            return remoteChannelId;
        }

        public String getCatchupDays() {
            return catchupDays;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is part of the format: the Parcel constructor must read the same 15
            // fields in exactly this sequence.
            dest.writeString(this.contentType);
            dest.writeString(this.networkName);
            dest.writeString(this.isDeeplinking);
            dest.writeString(this.genre);
            dest.writeString(this.tvShowName);
            dest.writeString(this.seasonSeqNo);
            dest.writeString(this.payType);
            dest.writeString(this.mediaContentType);
            dest.writeString(this.episodeSeqNo);
            dest.writeString(this.clevertapContentType);
            dest.writeString(this.isLive);
            dest.writeString(this.channelId);
            dest.writeString(this.startTime);
            dest.writeString(this.remoteChannelId);
            dest.writeString(this.catchupDays);
        }

        /**
         * Reads the fields in the order writeToParcel writes them. If a field were added after
         * startTime on the write side only, remoteChannelId would receive its value and every
         * later field would shift by one.
         */
        protected PageAttributes(Parcel in) {
            this.contentType = in.readString();
            this.networkName = in.readString();
            this.isDeeplinking = in.readString();
            this.genre = in.readString();
            this.tvShowName = in.readString();
            this.seasonSeqNo = in.readString();
            this.payType = in.readString();
            this.mediaContentType = in.readString();
            this.episodeSeqNo = in.readString();
            this.clevertapContentType = in.readString();
            this.isLive = in.readString();
            this.channelId = in.readString();
            this.startTime = in.readString();
            this.remoteChannelId = in.readString();
            this.catchupDays = in.readString();
        }

        public static final Creator<PageAttributes> CREATOR = new Creator<PageAttributes>() {
            @Override
            public PageAttributes createFromParcel(Parcel source) {
                return new PageAttributes(source);
            }

            @Override
            public PageAttributes[] newArray(int size) {
                return new PageAttributes[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.pageType);
        // A null pageAttributes is written as a null marker, and readParcelable returns null for
        // it.
        dest.writeParcelable(this.pageAttributes, flags);
    }

    protected Target(Parcel in) {
        this.path = in.readString();
        this.pageType = in.readString();
        // Uses PageAttributes' class loader so the nested class can be resolved when
        // unmarshalling.
        this.pageAttributes = in.readParcelable(PageAttributes.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by name to rebuild a Target; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel source) {
            return new Target(source);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };
}
