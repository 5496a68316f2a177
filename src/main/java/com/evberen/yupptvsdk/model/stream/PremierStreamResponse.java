/*
 * Models a premier stream response: a Streams wrapper plus the sendPing and pingIntervalInMillis
 * settings read from the top-level JSON. Streams carries a count, subscription, login and
 * mobile-verification flags, a partner code, continue-watch data and a list of Stream entries.
 * Each Stream holds a type, a URL, a default flag and LicenseKeys with certificate and license
 * strings. Gson fills all of this through the @SerializedName keys, and the accessors only store
 * and return values.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PremierStreamResponse {

    @SerializedName("streams")
    @Expose
    private Streams streams;

    public Streams getStreams() {
        return streams;
    }

    public void setStreams(Streams streams) {
        this.streams = streams;
    }

    /**
     * Primitive boolean, so a response without "sendPing" leaves it false.
     */
    public boolean isSendPing() {
        return sendPing;
    }

    public void setSendPing(boolean sendPing) {
        this.sendPing = sendPing;
    }

    public long getPingIntervalInMillis() {
        return pingIntervalInMillis;
    }

    public void setPingIntervalInMillis(long pingIntervalInMillis) {
        this.pingIntervalInMillis = pingIntervalInMillis;
    }

    /**
     * Primitive long that stays 0 when the key is absent; no range check is made here.
     */
    @SerializedName("pingIntervalInMillis")
    @Expose
    private long pingIntervalInMillis;

    @SerializedName("sendPing")
    @Expose
    private boolean sendPing;


    /**
     * Non-static inner class. The top-level JSON key "streams" maps to this object, which holds
     * its own nested "streams" array.
     */
    public class Streams {
        /**
         * Primitive int stored as received; nothing ties it to the size of the streams list, so
         * the two values can differ.
         */
        @SerializedName("count")
        @Expose
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Boolean getHasYuppflixSubscription() {
            return hasYuppflixSubscription;
        }

        public void setHasYuppflixSubscription(Boolean hasYuppflixSubscription) {
            this.hasYuppflixSubscription = hasYuppflixSubscription;
        }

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

        public List<Stream> getStreams() {
            return streams;
        }

        public void setStreams(List<Stream> streams) {
            this.streams = streams;
        }




        @SerializedName("hasYuppflixSubscription")
        @Expose
        private Boolean hasYuppflixSubscription;

        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;



        @SerializedName("continueWatchInfo")
        @Expose
        private ContinueWatchInfo continueWatchInfo;



        /**
         * Here the simple name Stream resolves to the member class PremierStreamResponse.Stream,
         * not the package's top-level Stream, because a member type shadows a same-package type
         * inside this class.
         */
        @SerializedName("streams")
        @Expose
        private List<Stream> streams = null;

        @SerializedName("isUserLoggedIn")
        @Expose
        private Boolean isUserLoggedIn;

        public Boolean getIsUserLoggedIn() {
            return isUserLoggedIn;
        }

        public void setIsUserLoggedIn(Boolean isUserLoggedIn) {
            this.isUserLoggedIn = isUserLoggedIn;
        }

        public Boolean getIsMobileVerified() {
            return isMobileVerified;
        }

        public void setIsMobileVerified(Boolean isMobileVerified) {
            this.isMobileVerified = isMobileVerified;
        }

        @SerializedName("isMobileVerified")
        @Expose
        private Boolean isMobileVerified;

    }

    /**
     * Member class that shadows the top-level Stream within PremierStreamResponse. It reads its
     * license data from the JSON key "licenseKeys", whereas the top-level Stream reads similar
     * data from "keys".
     */
    public class Stream {
        @SerializedName("sType")
        @Expose
        private String sType;

        public String getSType() {
            return sType;
        }

        public void setSType(String sType) {
            this.sType = sType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public LicenseKeys getLicenseKeys() {
            return licenseKeys;
        }

        public void setLicenseKeys(LicenseKeys licenseKeys) {
            this.licenseKeys = licenseKeys;
        }

        /**
         * The getter is named isIsDefault and the setter setIsDefault; the primitive field reads
         * false when "isDefault" is absent.
         */
        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        @SerializedName("url")
        @Expose
        private String url;


        @SerializedName("licenseKeys")
        @Expose
        private LicenseKeys licenseKeys;

        @SerializedName("isDefault")
        @Expose
        private boolean isDefault;

    }

    /**
     * Certificate and license are kept as strings exactly as sent; this class neither parses nor
     * fetches them.
     */
    public class LicenseKeys {
        @SerializedName("certificate")
        @Expose
        private String certificate;

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        @SerializedName("license")
        @Expose
        private String license;

    }
}
