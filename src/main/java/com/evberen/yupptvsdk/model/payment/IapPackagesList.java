/*
 * Gson target for an in-app package list: a status, several loosely typed counts and items, and a
 * list of PackageItem entries. Fields typed as Object take whatever JSON shape arrives, while
 * PackageItem and its nested ResStatus carry the typed package data. PackageItem and ResStatus are
 * non-static inner classes, so ResStatus is reached as PackageItem.ResStatus and each instance is
 * tied to an enclosing object. Values that look numeric, such as prices and counts, are kept as
 * strings or Objects, never as number fields.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IapPackagesList {

    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: an object becomes a map, an
     * array a list, a number a Double and text a String. Callers must check the type before
     * casting, and this holds for every Object field in this class.
     */
    @Expose
    @SerializedName("LiveChannelsCount")
    private Object liveChannelsCount;
    @Expose
    @SerializedName("CatchupChannelsCount")
    private Object catchupChannelsCount;
    /**
     * Uses the ResStatus nested in PackageItem, which is a different type from
     * Iappackdurationslist.ResStatus even though both bind "ID" and "Description".
     */
    @Expose
    @SerializedName("ResStatus")
    private PackageItem.ResStatus resStatus;
    @Expose
    @SerializedName("MovieItem")
    private Object movieItem;
    @Expose
    @SerializedName("LiveItem")
    private Object liveItem;
    @Expose
    @SerializedName("CatchupItem")
    private Object catchupItem;
    @Expose
    @SerializedName("MoviePackagesCount")
    private Object moviePackagesCount;
    @Expose
    @SerializedName("MoviePackageItem")
    private Object moviePackageItem;
    /**
     * A String, unlike the Object counts above, so a numeric JSON value arrives as its text and
     * must be parsed before arithmetic.
     */
    @Expose
    @SerializedName("PackagesCount")
    private String packagesCount;
    /**
     * Null when "PackageItem" is absent.
     */
    @Expose
    @SerializedName("PackageItem")
    private List<PackageItem> packageItem = null;

    public Object getCatchupChannelsCount() {
        return catchupChannelsCount;
    }

    public void setCatchupChannelsCount(Object catchupChannelsCount) {
        this.catchupChannelsCount = catchupChannelsCount;
    }

    public Object getCatchupItem() {
        return catchupItem;
    }

    public void setCatchupItem(Object catchupItem) {
        this.catchupItem = catchupItem;
    }

    public Object getLiveChannelsCount() {
        return liveChannelsCount;
    }

    public void setLiveChannelsCount(Object liveChannelsCount) {
        this.liveChannelsCount = liveChannelsCount;
    }

    public Object getLiveItem() {
        return liveItem;
    }

    public void setLiveItem(Object liveItem) {
        this.liveItem = liveItem;
    }

    public Object getMovieItem() {
        return movieItem;
    }

    public void setMovieItem(Object movieItem) {
        this.movieItem = movieItem;
    }

    public Object getMoviePackageItem() {
        return moviePackageItem;
    }

    public void setMoviePackageItem(Object moviePackageItem) {
        this.moviePackageItem = moviePackageItem;
    }

    public Object getMoviePackagesCount() {
        return moviePackagesCount;
    }

    public void setMoviePackagesCount(Object moviePackagesCount) {
        this.moviePackagesCount = moviePackagesCount;
    }

    public List<PackageItem> getPackageItem() {
        return packageItem;
    }

    public void setPackageItem(List<PackageItem> packageItem) {
        this.packageItem = packageItem;
    }

    public String getPackagesCount() {
        return packagesCount;
    }

    public void setPackagesCount(String packagesCount) {
        this.packagesCount = packagesCount;
    }

    public PackageItem.ResStatus getResStatus() {
        return resStatus;
    }

    public void setResStatus(PackageItem.ResStatus resStatus) {
        this.resStatus = resStatus;
    }


    /**
     * One package entry. Every value except ctype is text, so checks such as one on Subscribed are
     * string comparisons.
     */
    public class PackageItem {

        /**
         * Object like the outer counts, so its runtime type follows the JSON value.
         */
        @Expose
        @SerializedName("ctype")
        private Object ctype;
        @Expose
        @SerializedName("Subscribed")
        private String subscribed;
        @Expose
        @SerializedName("ChannelCount")
        private String channelCount;
        @Expose
        @SerializedName("Currency")
        private String currency;
        @Expose
        @SerializedName("Duration")
        private String duration;
        @Expose
        @SerializedName("LanguageId")
        private String languageId;
        /**
         * Arrives as text next to Currency, so a value like "4.99" must be parsed as a decimal
         * before any calculation.
         */
        @Expose
        @SerializedName("Price")
        private String price;
        @Expose
        @SerializedName("PackageFilePath")
        private String packageFilePath;
        @Expose
        @SerializedName("ImageURL")
        private String imageURL;
        @Expose
        @SerializedName("PackageId")
        private String packageId;
        @Expose
        @SerializedName("PackageName")
        private String packageName;

        public String getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(String channelCount) {
            this.channelCount = channelCount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getLanguageId() {
            return languageId;
        }

        public void setLanguageId(String languageId) {
            this.languageId = languageId;
        }

        public String getPackageFilePath() {
            return packageFilePath;
        }

        public void setPackageFilePath(String packageFilePath) {
            this.packageFilePath = packageFilePath;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(String subscribed) {
            this.subscribed = subscribed;
        }


        public Object getCtype() {
            return ctype;
        }

        public void setCtype(Object ctype) {
            this.ctype = ctype;
        }



        /**
         * Status pair of two strings. getID and setID read and write the field iD, which binds to
         * the JSON key "ID".
         */
        public class ResStatus {

            @Expose
            @SerializedName("Description")
            private String description;
            @Expose
            @SerializedName("ID")
            private String iD;

            public String getID() {
                return iD;
            }

            public void setID(String iD) {
                this.iD = iD;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

        }
    }

}
