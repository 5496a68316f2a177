/*
 * Holds a location and configuration payload that Gson binds from JSON. It covers a city, region,
 * country name and code, lat and lon, a true_ip, vendor and client identifiers, an auth key,
 * several *_api strings, hb_rate and hb_rateV2, the server time, a languages string and update
 * info for each platform. Every field is a String except the two nested update objects, so any
 * numeric use of a value needs parsing by the caller. AndroidUpdate and IosUpdate read the same
 * two keys, versionnum and type.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName("city")
    @Expose
    private String city;

    public String getCollectorApi() {
        return collectorApi;
    }

    public void setCollectorApi(String collectorApi) {
        this.collectorApi = collectorApi;
    }

    @SerializedName("collector_api")
    @Expose
    private String collectorApi;

    @SerializedName("vendor_id")
    @Expose
    private String vendorId;

    @SerializedName("img_url")
    @Expose
    private String imgUrl;

    @SerializedName("vendor_code")
    @Expose
    private String vendorCode;

    @SerializedName("client_id")
    @Expose
    private String clientId;

    @SerializedName("auth_key")
    @Expose
    private String authKey;

    @SerializedName("auth_api")
    @Expose
    private String authApi;
    /**
     * Bound from a nested JSON object. It is null when android_update is missing, so check it
     * before reading versionnum or type.
     */
    @SerializedName("android_update")
    @Expose
    private AndroidUpdate androidUpdate;

    @SerializedName("country_name")
    @Expose
    private String countryName;

    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("live_api")
    @Expose
    private String liveApi;

    @SerializedName("true_ip")
    @Expose
    private String trueIp;

    /**
     * A single String, not a list; nothing in this class splits it into separate languages.
     */
    @SerializedName("languages")
    @Expose
    private String languages;

    @SerializedName("ios_update")
    @Expose
    private IosUpdate iosUpdate;

    @SerializedName("social_api")
    @Expose
    private String socialApi;

    /**
     * hb_rateV2 and hb_rate are separate keys, each held in its own String; neither value is
     * derived from the other.
     */
    @SerializedName("hb_rateV2")
    @Expose
    private String hbRateV2;

    @SerializedName("region")
    @Expose
    private String region;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getHbRate() {
        return hbRate;
    }

    public void setHbRate(String hbRate) {
        this.hbRate = hbRate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Held as text even when the JSON sends a number: Gson turns a numeric 12.5 into the String
     * "12.5".
     */
    @SerializedName("lon")
    @Expose
    private String lon;

    @SerializedName("hb_rate")
    @Expose
    private String hbRate;

    @SerializedName("lat")
    @Expose
    private String lat;

    /**
     * Raw server_time text; it is not parsed into a date here.
     */
    @SerializedName("server_time")
    @Expose
    private String serverTime;


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthApi() {
        return authApi;
    }

    public void setAuthApi(String authApi) {
        this.authApi = authApi;
    }

    public AndroidUpdate getAndroidUpdate() {
        return androidUpdate;
    }

    public void setAndroidUpdate(AndroidUpdate androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLiveApi() {
        return liveApi;
    }

    public void setLiveApi(String liveApi) {
        this.liveApi = liveApi;
    }

    public String getTrueIp() {
        return trueIp;
    }

    public void setTrueIp(String trueIp) {
        this.trueIp = trueIp;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public IosUpdate getIosUpdate() {
        return iosUpdate;
    }

    public void setIosUpdate(IosUpdate iosUpdate) {
        this.iosUpdate = iosUpdate;
    }

    public String getSocialApi() {
        return socialApi;
    }

    public void setSocialApi(String socialApi) {
        this.socialApi = socialApi;
    }

    public String getHbRateV2() {
        return hbRateV2;
    }

    public void setHbRateV2(String hbRateV2) {
        this.hbRateV2 = hbRateV2;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }


    /**
     * Non-static inner class bound from the android_update object. versionnum is a String, so
     * comparing it with an installed version needs parsing by the caller.
     */
    public class AndroidUpdate {

        @SerializedName("versionnum")
        @Expose
        private String versionnum;
        @SerializedName("type")
        @Expose
        private String type;

        public String getVersionnum() {
            return versionnum;
        }

        public void setVersionnum(String versionnum) {
            this.versionnum = versionnum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }


    /**
     * Same shape as AndroidUpdate but bound from ios_update. The two are separate types, so
     * changing one leaves the other untouched.
     */
    public class IosUpdate {

        @SerializedName("versionnum")
        @Expose
        private String versionnum;
        @SerializedName("type")
        @Expose
        private String type;

        public String getVersionnum() {
            return versionnum;
        }

        public void setVersionnum(String versionnum) {
            this.versionnum = versionnum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
