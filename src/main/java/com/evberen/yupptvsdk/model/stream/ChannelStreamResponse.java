/*
 * Models the JSON answer to a channel stream request, which Gson fills through the @SerializedName
 * key on each field. It carries the playable Stream list, MediaDetails with subscription and
 * preview state, menus, and purchase options in the nested PurchaseInfo and PackageInfo classes.
 * It also carries player hints such as initPlayer, seek, playerMessage and playSpan. Accessors
 * only read and write fields, so the values are exactly what the JSON held. Boxed fields read null
 * when their key is absent, while the primitive seek and playSpan read 0.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Channel stream response
 *
 */
public class ChannelStreamResponse {

    /**
     * Boxed so that an absent key gives null, which is distinct from false; unboxing it without a
     * null check throws NullPointerException.
     */
    @SerializedName("isMultiPartStream")
    @Expose
    private Boolean isMultiPartStream;
    /**
     * Element type is the top-level Stream class of this package, which holds the URLs, DRM keys
     * and ad details for each stream.
     */
    @SerializedName("streams")
    @Expose
    private List<Stream> streams = null;
    @SerializedName("isUserLoggedIn")
    @Expose
    private Boolean isUserLoggedIn;

    @SerializedName("mediaDetails")
    @Expose
    private MediaDetails mediaDetails;
    /**
     * Menu entries as delivered; the null initializer matches the default, and an empty JSON array
     * yields an empty list instead of null.
     */
    @SerializedName("menus")
    @Expose
    private List<Menu> menus = null;

    @SerializedName("channelProvider")
    @Expose
    private String channelProvider;

    public String getChannelProvider() {
        return channelProvider;
    }

    public void setChannelProvider(String channelProvider) {
        this.channelProvider = channelProvider;
    }

    /**
     * Reads partnerCode, whose field is declared further down; where a field sits in the class
     * does not affect how Gson maps it.
     */
    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public ContinueWatchInfo getContinueWatchInfo() {
        return continueWatchInfo;
    }

    public void setContinueWatchInfo(ContinueWatchInfo continueWatchInfo) {
        this.continueWatchInfo = continueWatchInfo;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * This accessor pair drops the "Is" prefix but is backed by the isMobileVerified field, which
     * maps the JSON key "isMobileVerified".
     */
    public Boolean getMobileVerified() {
        return isMobileVerified;
    }

    public void setMobileVerified(Boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }

    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;

    /**
     * Boxed Boolean, so it is null when the response omits "initPlayer".
     */
    @SerializedName("initPlayer")
    @Expose
    private Boolean initPlayer;


    /**
     * Primitive int, so an absent key leaves 0 and a missing seek cannot be told apart from an
     * explicit zero; its unit is not stated here.
     */
    @SerializedName("seek")
    @Expose
    private int seek;


    @SerializedName("playerMessage")
    @Expose
    private String playerMessage;


    @SerializedName("isMobileVerified")
    @Expose
    private Boolean isMobileVerified;

    /**
     * Prints only the first five fields, leaving out channelProvider, partnerCode, seek, playSpan,
     * purchaseInfo and the rest. Each Stream prints in Object's default form because Stream has no
     * toString.
     */
    @Override
    public String toString() {
        return "ChannelStreamResponse{" +
                "isMultiPartStream=" + isMultiPartStream +
                ", streams=" + streams +
                ", isUserLoggedIn=" + isUserLoggedIn +
                ", mediaDetails=" + mediaDetails +
                ", menus=" + menus +
                '}';
    }
    /**
     *
     * @return
     * The isMultiPartStream
     */
    public Boolean getIsMultiPartStream() {
        return isMultiPartStream;
    }

    /**
     *
     * @param isMultiPartStream
     * The isMultiPartStream
     */
    public void setIsMultiPartStream(Boolean isMultiPartStream) {
        this.isMultiPartStream = isMultiPartStream;
    }

    /**
     *
     * @return
     * The streams
     */
    public List<Stream> getStreams() {
        return streams;
    }

    /**
     *
     * @param streams
     * The streams
     */
    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    /**
     *
     * @return
     * The isUserLoggedIn
     */
    public Boolean getIsUserLoggedIn() {
        return isUserLoggedIn;
    }

    /**
     *
     * @param isUserLoggedIn
     * The isUserLoggedIn
     */
    public void setIsUserLoggedIn(Boolean isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }

    /**
     *
     * @return
     * The mediaDetails
     */
    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }

    /**
     *
     * @param mediaDetails
     * The mediaDetails
     */
    public void setMediaDetails(MediaDetails mediaDetails) {
        this.mediaDetails = mediaDetails;
    }

    /**
     *
     * @return
     * The menus
     */
    public List<Menu> getMenus() {
        return menus;
    }

    /**
     *
     * @param menus
     * The menus
     */
    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public Boolean getInitPlayer() {
        return initPlayer;
    }

    public void setInitPlayer(Boolean initPlayer) {
        this.initPlayer = initPlayer;
    }

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public String getPlayerMessage() {
        return playerMessage;
    }

    public void setPlayerMessage(String playerMessage) {
        this.playerMessage = playerMessage;
    }

    public String getPlaySubType() {
        return playSubType;
    }

    public void setPlaySubType(String playSubType) {
        this.playSubType = playSubType;
    }

    @SerializedName("playSubType")
    @Expose
    private String playSubType;

    @SerializedName("continueWatchInfo")
    @Expose
    private ContinueWatchInfo continueWatchInfo;

    @SerializedName("purchaseInfo")
    @Expose
    private PurchaseInfo purchaseInfo;

    /**
     * Primitive long read from "playSpan"; like seek, it is 0 when the key is missing.
     */
    @SerializedName("playSpan")
    @Expose
    private long playSpan;

    public long getPlaySpan() {
        return playSpan;
    }

    public void setPlaySpan(long playSpan) {
        this.playSpan = playSpan;
    }

    /**
     * Non-static inner class, so code that builds one directly needs an enclosing instance, as in
     * response.new PurchaseInfo().
     */
    public class PurchaseInfo{
        @SerializedName("inAppAvailable")
        @Expose
        private Boolean inAppAvailable;

        /**
         * Declared as List<Object>, so Gson maps each JSON element to a generic form, such as a
         * LinkedTreeMap for an object or a Double for a number. Callers must inspect or cast each
         * element.
         */
        @SerializedName("inAppProducts")
        @Expose
        private List<Object> inAppProducts = null;

        /**
         * Purchasable packages for the content; each PackageInfo carries price, currency,
         * identifiers and descriptive text.
         */
        @SerializedName("packageInfo")
        @Expose
        private List<PackageInfo> packageInfo = null;

        @SerializedName("redirectionUrl")
        @Expose
        private String redirectionUrl;

        public Boolean getInAppAvailable() {
            return inAppAvailable;
        }

        public void setInAppAvailable(Boolean inAppAvailable) {
            this.inAppAvailable = inAppAvailable;
        }

        public List<Object> getInAppProducts() {
            return inAppProducts;
        }

        public void setInAppProducts(List<Object> inAppProducts) {
            this.inAppProducts = inAppProducts;
        }

        public List<PackageInfo> getPackageInfo() {
            return packageInfo;
        }

        public void setPackageInfo(List<PackageInfo> packageInfo) {
            this.packageInfo = packageInfo;
        }

        public String getRedirectionUrl() {
            return redirectionUrl;
        }

        public void setRedirectionUrl(String redirectionUrl) {
            this.redirectionUrl = redirectionUrl;
        }
    }

    /**
     * One purchasable package; its numeric fields are boxed, so a missing packageId or price reads
     * null.
     */
    public class PackageInfo{
        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("langCode")
        @Expose
        private String langCode;

        @SerializedName("message")
        @Expose
        private String message;

        /**
         * The field and the JSON key share the spelling "packageDescritpion"; renaming only the
         * field or only the key would stop Gson from filling it.
         */
        @SerializedName("packageDescritpion")
        @Expose
        private String packageDescritpion;

        @SerializedName("packageId")
        @Expose
        private Integer packageId;

        @SerializedName("packageImageUrl")
        @Expose
        private String packageImageUrl;

        @SerializedName("packageName")
        @Expose
        private String packageName;

        /**
         * The price is held as a binary floating-point Double exactly as sent, alongside the
         * separate currency string, and no rounding is applied here.
         */
        @SerializedName("price")
        @Expose
        private Double price;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPackageImageUrl() {
            return packageImageUrl;
        }

        public void setPackageImageUrl(String packageImageUrl) {
            this.packageImageUrl = packageImageUrl;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getPackageDescritpion() {
            return packageDescritpion;
        }

        public void setPackageDescritpion(String packageDescritpion) {
            this.packageDescritpion = packageDescritpion;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLangCode() {
            return langCode;
        }

        public void setLangCode(String langCode) {
            this.langCode = langCode;
        }

        public Integer getPackageId() {
            return packageId;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
        }



    }
}
