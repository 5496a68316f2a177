/*
 * Gson-mapped playback reply: a partner code, a subscription flag, ContinueWatchInfo and a list of
 * Stream entries. Each Stream carries a URL, type strings, a partner stream id, AdDetails,
 * LicenseKeys and subtitle info. The nested classes are static, so Gson builds them without an
 * enclosing StreamResponse, and callers pick a stream from getStreams themselves.
 */
package com.evberen.yupptvsdk.model;

import com.evberen.yupptvsdk.model.stream.AdDetails;
import com.evberen.yupptvsdk.model.stream.ContinueWatchInfo;
import com.evberen.yupptvsdk.model.stream.SubtittleInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamResponse {

    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;

    /**
     * Boolean: a missing key gives null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("hasYuppflixSubscription")
    @Expose
    private Boolean hasYuppflixSubscription;

    @SerializedName("continueWatchInfo")
    @Expose
    private ContinueWatchInfo continueWatchInfo;

    /**
     * This is null when "streams" is absent and an empty list when the JSON array is empty, so
     * callers check both before taking an entry.
     */
    @SerializedName("streams")
    @Expose
    private List<Stream> streams = null;

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public Boolean getHasYuppflixSubscription() {
        return hasYuppflixSubscription;
    }

    public void setHasYuppflixSubscription(Boolean hasYuppflixSubscription) {
        this.hasYuppflixSubscription = hasYuppflixSubscription;
    }

    public ContinueWatchInfo getContinueWatchInfo() {
        return continueWatchInfo;
    }

    public void setContinueWatchInfo(ContinueWatchInfo continueWatchInfo) {
        this.continueWatchInfo = continueWatchInfo;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    /**
     * One playable source. sType and drmSubType are kept as raw strings that this class never
     * interprets.
     */
    public static class Stream {

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("sType")
        @Expose
        private String sType;

        @SerializedName("drmSubType")
        @Expose
        private String drmSubType;

        /**
         * Primitive int, so a missing "partnerStreamId" reads as 0.
         */
        @SerializedName("partnerStreamId")
        @Expose
        private int partnerStreamId;

        @SerializedName("adDetails")
        @Expose
        private AdDetails adDetails;

        /**
         * This is null when the stream has no "licenseKeys" object, so reaching getLicense needs a
         * null check first.
         */
        @SerializedName("licenseKeys")
        @Expose
        private LicenseKeys licenseKeys;

        /**
         * The JSON key is spelled "subtittleInfo". Gson matches the annotation value, so it must
         * keep that exact spelling even if the field is renamed.
         */
        @SerializedName("subtittleInfo")
        @Expose
        private List<SubtittleInfo> subtittleInfo = null;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSType() {
            return sType;
        }

        public void setSType(String sType) {
            this.sType = sType;
        }

        public String getDrmSubType() {
            return drmSubType;
        }

        public void setDrmSubType(String drmSubType) {
            this.drmSubType = drmSubType;
        }

        public int getPartnerStreamId() {
            return partnerStreamId;
        }

        public void setPartnerStreamId(int partnerStreamId) {
            this.partnerStreamId = partnerStreamId;
        }

        public AdDetails getAdDetails() {
            return adDetails;
        }

        public void setAdDetails(AdDetails adDetails) {
            this.adDetails = adDetails;
        }

        public LicenseKeys getLicenseKeys() {
            return licenseKeys;
        }

        public void setLicenseKeys(LicenseKeys licenseKeys) {
            this.licenseKeys = licenseKeys;
        }

        public List<SubtittleInfo> getSubtittleInfo() {
            return subtittleInfo;
        }

        public void setSubtittleInfo(List<SubtittleInfo> subtittleInfo) {
            this.subtittleInfo = subtittleInfo;
        }
    }

    /**
     * Wrapper for the single "license" string of a stream, passed through without any decoding.
     */
    public static class LicenseKeys {

        @SerializedName("license")
        @Expose
        private String license;

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }
    }
}
