/*
 * Maps one playable stream that Gson reads from JSON: its URL and type, trailer and default flags,
 * captions, ad data, playback parameters, key data and signed-URL attributes. Each nested JSON
 * object is bound to one of the inner classes below through the field whose @SerializedName
 * matches its key. Unlike the payment models, it does not implement Parcelable. Keys missing from
 * the JSON leave their fields null, including the Boolean flags, so callers must check for null
 * before unboxing.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stream {

    @SerializedName("streamType")
    @Expose
    private String streamType;
    /**
     * Boxed Boolean, so an absent flag is null rather than false. An auto-unboxing check such as
     * if (getIsTrailer()) throws NullPointerException in that case.
     */
    @SerializedName("isTrailer")
    @Expose
    private Boolean isTrailer;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("closeCaptions")
    @Expose
    private CloseCaptions closeCaptions;
    @SerializedName("adInfo")
    @Expose
    private AdInfo adInfo;
    @SerializedName("params")
    @Expose
    private StreamParams params;
    /**
     * The Java name streamkeys differs from the JSON key "keys". The accessors are getStreamKeys
     * and setStreamKeys.
     */
    @SerializedName("keys")
    @Expose
    private StreamKeys streamkeys;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Declared after its accessors. Gson binds fields by annotation, so where a field sits in the
     * class makes no difference. Like isTrailer, it is null when absent.
     */
    @SerializedName("isDefault")
    @Expose
    private Boolean isDefault;

    public Boolean getIsTrailer() {
        return isTrailer;
    }

    public void setIsTrailer(Boolean isTrailer) {
        this.isTrailer = isTrailer;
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

    public CloseCaptions getCloseCaptions() {
        return closeCaptions;
    }

    public void setCloseCaptions(CloseCaptions closeCaptions) {
        this.closeCaptions = closeCaptions;
    }

    public StreamParams getParams() {
        return params;
    }

    public void setParams(StreamParams params) {
        this.params = params;
    }

    public StreamKeys getStreamKeys() {
        return streamkeys;
    }

    public void setStreamKeys(StreamKeys streamkeys) {
        this.streamkeys = streamkeys;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Signed-URL parts for the stream, all kept as raw strings. Nothing here builds, signs or
     * checks a URL, so callers must interpret the values themselves. This and every other nested
     * class is a non-static inner class, so code outside Stream needs an enclosing instance to
     * create one, for example stream.new Attributes().
     */
    public class Attributes {

        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;
        @SerializedName("domain")
        @Expose
        private String domain;
        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        @SerializedName("policy")
        @Expose
        private String policy;

        public String getSignedUrl() {
            return signedUrl;
        }

        public void setSignedUrl(String signedUrl) {
            this.signedUrl = signedUrl;
        }

        @SerializedName("signedUrl")
        @Expose
        private String signedUrl;
        /**
         * Kept as a String with no parsing here. Any conversion to a time, and the handling of
         * null or badly formed text, is left to callers.
         */
        @SerializedName("expiry")
        @Expose
        private String expiry;
        @SerializedName("keyPairId")
        @Expose
        private String keyPairId;

        public String getPartnerCode() {
            return partnerCode;
        }

        public void setPartnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
        }


        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }


        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }


        public String getExpiry() {
            return expiry;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }


        public String getKeyPairId() {
            return keyPairId;
        }

        public void setKeyPairId(String keyPairId) {
            this.keyPairId = keyPairId;
        }


        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }
    }

    /**
     * Holds the two strings under the JSON "keys" object. Both are null when the object or its
     * keys are absent.
     */
    public class StreamKeys {

        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;
        @SerializedName("certificate")
        @Expose
        private String certificate;

        public String getLicenseKey() {
            return licenseKey;
        }

        public void setLicenseKey(String licenseKey) {
            this.licenseKey = licenseKey;
        }


        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

    }

    /**
     * Per-stream playback parameters taken from the JSON "params" object. Values that look
     * numeric, such as duration and messageTimeout, stay Strings, so callers parse them and must
     * cope with null or non-numeric text.
     */
    public class StreamParams {
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("daiAssetKey")
        @Expose
        private String daiAssetKey;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * The JSON key is "sessionid" in lower case, and it is a separate field from
         * localNowSessionId.
         */
        @SerializedName("sessionid")
        @Expose
        private String sessionid;
        @SerializedName("daiSDKType")
        @Expose
        private String daiSDKType;

        @SerializedName("localNowSessionId")
        @Expose
        private String localNowSessionId;



        @SerializedName("nationalFeedMessage")
        @Expose
        private String nationalFeedMessage;
        @SerializedName("messageTimeout")
        @Expose
        private String messageTimeout;
        @SerializedName("scrollMessage")
        @Expose
        private String scrollMessage;
        @SerializedName("scrollTitle")
        @Expose
        private String scrollTitle;

        public Boolean getSsaiEnabled() {
            return ssaiEnabled;
        }

        public void setSsaiEnabled(Boolean ssaiEnabled) {
            this.ssaiEnabled = ssaiEnabled;
        }

        /**
         * Boxed Boolean that is null when the key is missing, so check it before unboxing.
         */
        @SerializedName("ssaiEnabled")
        @Expose
        private Boolean ssaiEnabled;

        public String getSsaiProvider() {
            return ssaiProvider;
        }

        public void setSsaiProvider(String ssaiProvider) {
            this.ssaiProvider = ssaiProvider;
        }

        @SerializedName("ssaiProvider")
        @Expose
        private String ssaiProvider;


        public String getDaiAssetKey() {
            return daiAssetKey;
        }

        public void setDaiAssetKey(String daiAssetKey) {
            this.daiAssetKey = daiAssetKey;
        }

        public String getDaiSDKType() {
            return daiSDKType;
        }

        public void setDaiSDKType(String daiSDKType) {
            this.daiSDKType = daiSDKType;
        }
        public String getSessionid() {
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }


        public String getLocalNowSessionId() {
            return localNowSessionId;
        }

        public void setLocalNowSessionId(String localNowSessionId) {
            this.localNowSessionId = localNowSessionId;
        }



        public String getNationalFeedMessage() {
            return nationalFeedMessage;
        }

        public void setNationalFeedMessage(String nationalFeedMessage) {
            this.nationalFeedMessage = nationalFeedMessage;
        }


        public String getMessageTimeout() {
            return messageTimeout;
        }

        public void setMessageTimeout(String messageTimeout) {
            this.messageTimeout = messageTimeout;
        }


        public String getScrollMessage() {
            return scrollMessage;
        }

        public void setScrollMessage(String scrollMessage) {
            this.scrollMessage = scrollMessage;
        }



        public String getScrollTitle() {
            return scrollTitle;
        }

        public void setScrollTitle(String scrollTitle) {
            this.scrollTitle = scrollTitle;
        }



    }



    /**
     * Caption settings: a list of caption tracks, a default language and a flag for loading the
     * default.
     */
    public class CloseCaptions {

        @SerializedName("ccList")
        @Expose
        private List<CcList> ccList = null;
        @SerializedName("defaultLang")
        @Expose
        private String defaultLang;
        /**
         * Boxed Boolean, so it is null when the JSON omits it.
         */
        @SerializedName("loadDefault")
        @Expose
        private Boolean loadDefault;

        public List<CcList> getCcList() {
            return ccList;
        }

        public void setCcList(List<CcList> ccList) {
            this.ccList = ccList;
        }

        public String getDefaultLang() {
            return defaultLang;
        }

        public void setDefaultLang(String defaultLang) {
            this.defaultLang = defaultLang;
        }

        public Boolean getLoadDefault() {
            return loadDefault;
        }

        public void setLoadDefault(Boolean loadDefault) {
            this.loadDefault = loadDefault;
        }

    }


    /**
     * Ad data for the stream: an ad URL string and a list of time slots.
     */
    public class AdInfo {

        @SerializedName("streamAdUrl")
        @Expose
        private String streamAdUrl;
        /**
         * Null when "adTimeSlots" is absent. Each element carries its own boxed offset and
         * duration.
         */
        @SerializedName("adTimeSlots")
        @Expose
        private List<AdTimeSlots> adTimeSlots = null;

        public String getStreamAdUrl() {
            return streamAdUrl;
        }

        public void setStreamAdUrl(String streamAdUrl) {
            this.streamAdUrl = streamAdUrl;
        }

        public List<AdTimeSlots> getAdTimeSlots() {
            return adTimeSlots;
        }

        public void setAdTimeSlots(List<AdTimeSlots> adTimeSlots) {
            this.adTimeSlots = adTimeSlots;
        }

    }

    /**
     * One ad slot. Both values are boxed Integers that are null when their keys are missing, and
     * nothing here checks their range or order.
     */
    public class AdTimeSlots {

        @SerializedName("offset")
        @Expose
        private Integer offset;
        @SerializedName("durationInSecs")
        @Expose
        private Integer durationInSecs;

        public Integer getOffset() {
            return offset;
        }

        public void setOffset(Integer offset) {
            this.offset = offset;
        }

        public Integer getDurationInSecs() {
            return durationInSecs;
        }

        public void setDurationInSecs(Integer durationInSecs) {
            this.durationInSecs = durationInSecs;
        }

    }

    /**
     * One caption track. The language, file path and file type are plain strings passed through
     * from the JSON unchecked.
     */
    public class CcList {

        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("filePath")
        @Expose
        private String filePath;
        @SerializedName("fileType")
        @Expose
        private String fileType;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

    }

}
