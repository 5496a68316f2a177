/*
 * Holds one banner entry as read from JSON by Gson. Each private field is bound to a JSON key by
 * @SerializedName and reached through a plain getter and setter, with no checks or conversions.
 * The nested TargetParams class is a second key-to-field holder that Banner points to through its
 * targetParams field, so a JSON object under "targetParams" becomes a TargetParams instance. Every
 * field is a reference type, so any key missing from the JSON leaves its field null.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("aspectHeight")
    @Expose
    private Integer aspectHeight;
    @SerializedName("sourceType")
    @Expose
    private String sourceType;
    @SerializedName("targetSubType")
    @Expose
    private String targetSubType;
    /**
     * aspectWidth and aspectHeight are Integer rather than int, so a missing key stays null
     * instead of 0. Auto-unboxing a null, as in int w = getAspectWidth(), throws
     * NullPointerException.
     */
    @SerializedName("aspectWidth")
    @Expose
    private Integer aspectWidth;
    @SerializedName("sourceSubType")
    @Expose
    private String sourceSubType;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    /**
     * Filled from the nested JSON object under "targetParams". It stays null when that key is
     * absent, so callers of getTargetParams() must check it before reading its fields.
     */
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;
    /**
     * Banner's id is an Integer while TargetParams.id is a String, so the two cannot be compared
     * directly without a conversion.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("imageUrlWeb")
    @Expose
    private String imageUrlWeb;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrlMobile")
    @Expose
    private String imageUrlMobile;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    /**
     * partnerCode is mapped like the other fields, but toString() leaves it out, so it never shows
     * in a logged banner string.
     */
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;
    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public Integer getAspectHeight() {
        return aspectHeight;
    }

    public void setAspectHeight(Integer aspectHeight) {
        this.aspectHeight = aspectHeight;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getTargetSubType() {
        return targetSubType;
    }

    public void setTargetSubType(String targetSubType) {
        this.targetSubType = targetSubType;
    }

    public Integer getAspectWidth() {
        return aspectWidth;
    }

    public void setAspectWidth(Integer aspectWidth) {
        this.aspectWidth = aspectWidth;
    }

    public String getSourceSubType() {
        return sourceSubType;
    }

    public void setSourceSubType(String sourceSubType) {
        this.sourceSubType = sourceSubType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    public void setTargetParams(TargetParams targetParams) {
        this.targetParams = targetParams;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrlWeb() {
        return imageUrlWeb;
    }

    public void setImageUrlWeb(String imageUrlWeb) {
        this.imageUrlWeb = imageUrlWeb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrlMobile() {
        return imageUrlMobile;
    }

    public void setImageUrlMobile(String imageUrlMobile) {
        this.imageUrlMobile = imageUrlMobile;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /**
     * Builds a one-line debug string. targetParams is concatenated through its own toString(),
     * which TargetParams does not override, so it prints as class name and hash code, or "null".
     */
    @Override
    public String toString() {
        return "Banner{" +
                "aspectHeight=" + aspectHeight +
                ", sourceType='" + sourceType + '\'' +
                ", targetSubType='" + targetSubType + '\'' +
                ", aspectWidth=" + aspectWidth +
                ", sourceSubType='" + sourceSubType + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", targetParams=" + targetParams +
                ", id=" + id +
                ", subTitle='" + subTitle + '\'' +
                ", imageUrlWeb='" + imageUrlWeb + '\'' +
                ", title='" + title + '\'' +
                ", imageUrlMobile='" + imageUrlMobile + '\'' +
                ", targetType='" + targetType + '\'' +
                '}';
    }


    /**
     * A non-static inner class, so by Java rules code outside Banner can only construct one
     * through an existing Banner, as banner.new TargetParams(). All nine values are Strings,
     * including ones named like flags, so code checking autoPlay or hasStream compares strings
     * rather than testing a boolean.
     */
    public class TargetParams {

        @SerializedName("autoPlay")
        @Expose
        private String autoPlay;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("hasStream")
        @Expose
        private String hasStream;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * streamUrl and url are kept as separate raw strings. Nothing here chooses between them or
         * checks that either one is a well-formed URL.
         */
        @SerializedName("streamUrl")
        @Expose
        private String streamUrl;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("streamType")
        @Expose
        private String streamType;
        @SerializedName("partner")
        @Expose
        private String partner;
        @SerializedName("isMiniTheatre")
        @Expose
        private String isMiniTheatre;

        public String getIsMiniTheatre() {
            return isMiniTheatre;
        }

        public void setIsMiniTheatre(String isMiniTheatre) {
            this.isMiniTheatre = isMiniTheatre;
        }

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public String getStreamType() {
            return streamType;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        public String getHasStream() {
            return hasStream;
        }

        public void setHasStream(String hasStream) {
            this.hasStream = hasStream;
        }

        public String getAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(String autoPlay) {
            this.autoPlay = autoPlay;
        }

    }
}
