/*
 * Gson-mapped answer describing the device's location (IpInfo) and the server's view of this
 * client (ClientInfo). It also carries ProductInfo and AnalyticsInfo, which map no fields, so they
 * only show whether their key was present. Every IpInfo value, coordinates included, stays a
 * string, and ClientInfo mixes strings with a primitive updateType. ClientParams holds two name
 * and description pairs, but no field of LocationInfo refers to it. Missing object keys leave the
 * matching getter returning null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the device is and what the server knows about this client (version, update policy).
 */
public class LocationInfo {

    @SerializedName("ipInfo")
    @Expose
    private IpInfo ipInfo;
    @SerializedName("clientInfo")
    @Expose
    private ClientInfo clientInfo;
    @SerializedName("productInfo")
    @Expose
    private ProductInfo productInfo;
    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public static class IpInfo {

        /**
         * Mapped from the JSON key "trueIP" exactly; renaming the annotation string would stop
         * Gson from filling this field.
         */
        @SerializedName("trueIP")
        @Expose
        private String trueIP;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        /**
         * Latitude and longitude stay strings, so callers convert them and must handle null or
         * non-numeric text.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getTrueIP() {
            return trueIP;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getRegion() {
            return region;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * versionNumber is the newest app build; updateType 1 forces the update.
     */
    public static class ClientInfo {

        /**
         * Kept as text; no version comparison happens in this model.
         */
        @SerializedName("versionNumber")
        @Expose
        private String versionNumber;
        /**
         * Primitive int: a missing key leaves 0, so an absent value never reads as the forcing
         * value 1.
         */
        @SerializedName("updateType")
        @Expose
        private int updateType;
        @SerializedName("description")
        @Expose
        private String description;

        public String getVersionNumber() {
            return versionNumber;
        }

        public int getUpdateType() {
            return updateType;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class ClientParams {

        @SerializedName("name1")
        @Expose
        private String name1;
        @SerializedName("description1")
        @Expose
        private String description1;
        @SerializedName("name2")
        @Expose
        private String name2;
        @SerializedName("description2")
        @Expose
        private String description2;

        public String getName1() {
            return name1;
        }

        public String getDescription1() {
            return description1;
        }

        public String getName2() {
            return name2;
        }

        public String getDescription2() {
            return description2;
        }
    }

    /**
     * ProductInfo and AnalyticsInfo declare no fields, so Gson skips the JSON contents and yields
     * an empty instance when the key holds an object, or null when the key is absent.
     */
    public static class ProductInfo {
    }

    public static class AnalyticsInfo {
    }
}
