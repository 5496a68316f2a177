/*
 * Describes one playable stream inside ChannelStreamResponse. It holds the stream type, stream and
 * snapshot URLs, a vtt path, a title, watching-now text, Chromecast and DRM flags, ad details and
 * a Keys pair with certificate and license strings. Gson fills each field from its @SerializedName
 * key, and the accessors just store and return values. isDrm is primitive and reads false when
 * absent, while the other flag is boxed and reads null.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stream {

    @SerializedName("sType")
    @Expose
    private String sType;
    @SerializedName("snapShotUrl")
    @Expose
    private String snapShotUrl;
    @SerializedName("streamUrl")
    @Expose
    private String streamUrl;
    @SerializedName("adDetails")
    @Expose
    private AdDetails adDetails;

    @SerializedName("isChromecast")
    @Expose
    private Boolean isChromecast;

    /**
     * The Java field is named licenseKeys but the JSON key is "keys", so a response must use
     * "keys" for Gson to fill it. Its type is this class's own Keys, not
     * PremierStreamResponse.LicenseKeys.
     */
    @SerializedName("keys")
    @Expose
    private Keys licenseKeys;

    /**
     * Stored as a String, not a number, so any numeric use needs parsing by the caller.
     */
    @SerializedName("watchingNow")
    @Expose
    private String watchingNow;

    @SerializedName("vttPath")
    @Expose
    private String vttPath;

    @SerializedName("title")
    @Expose
    private String title;



    @SerializedName("isDrm")
    @Expose
    private boolean isDrm;

    /**
     * The accessors are named isDrm and setDrm rather than getIsDrm, unlike the boxed
     * getIsChromecast beside them.
     */
    public boolean isDrm() {
        return isDrm;
    }

    public void setDrm(boolean drm) {
        isDrm = drm;
    }

    public Keys getLicenseKeys() {
        return licenseKeys;
    }

    public void setLicenseKeys(Keys licenseKeys) {
        this.licenseKeys = licenseKeys;
    }

    /**
     *
     * @return
     * The isChromecast
     */
    public Boolean getIsChromecast() {
        return isChromecast;
    }

    /**
     *
     * @param isChromecast
     * The isChromecast
     */
    public void setIsChromecast(Boolean isChromecast) {
        this.isChromecast = isChromecast;
    }



    /**
     *
     * @return
     * The adDetails
     */
    public AdDetails getAdDetails() {
        return adDetails;
    }

    /**
     *
     * @param adDetails
     * The adDetails
     */
    public void setAdDetails(AdDetails adDetails) {
        this.adDetails = adDetails;
    }

    /**
     *
     * @return
     * The sType
     */
    public String getSType() {
        return sType;
    }

    /**
     *
     * @param sType
     * The sType
     */
    public void setSType(String sType) {
        this.sType = sType;
    }

    /**
     *
     * @return
     * The snapShotUrl
     */
    public String getSnapShotUrl() {
        return snapShotUrl;
    }

    /**
     *
     * @param snapShotUrl
     * The snapShotUrl
     */
    public void setSnapShotUrl(String snapShotUrl) {
        this.snapShotUrl = snapShotUrl;
    }

    /**
     *
     * @return
     * The streamUrl
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     *
     * @param streamUrl
     * The streamUrl
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getVttPath() {
        return vttPath;
    }

    public void setVttPath(String vttPath) {
        this.vttPath = vttPath;
    }

    public String getWatchingNow() {
        return watchingNow;
    }

    public void setWatchingNow(String watchingNow) {
        this.watchingNow = watchingNow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing Stream, as in stream.new
     * Keys().
     */
    public class Keys {
        @SerializedName("certificate")
        @Expose
        private String certificate;
        @SerializedName("license")
        @Expose
        private String license;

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

    }
}
