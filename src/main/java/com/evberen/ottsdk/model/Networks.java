/*
 * Gson-mapped partner network taken from the configuration. It extends Network, and Gson's
 * reflective mapping also fills superclass fields, so the "isDeepLinking" key lands in Network's
 * field. Primitive int and boolean fields default to 0 and false when their keys are missing,
 * while strings and customAttributes default to null. Partner-specific data sits in the nested
 * CustomAttributes.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content partner network from the configuration.
 */
public class Networks extends Network {

    /**
     * Primitive int, so a missing id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("bannerImageUrl")
    @Expose
    private String bannerImageUrl;
    @SerializedName("appPackage")
    @Expose
    private String appPackage;
    /**
     * Kept as a raw string; no parsing of the deep link happens here.
     */
    @SerializedName("deeplinkInfo")
    @Expose
    private String deeplinkInfo;
    /**
     * False both when the key is missing and when the server sends false.
     */
    @SerializedName("isFreeContentNetwork")
    @Expose
    private boolean isFreeContentNetwork;
    @SerializedName("customAttributes")
    @Expose
    private CustomAttributes customAttributes;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDeeplinkInfo() {
        return deeplinkInfo;
    }

    public boolean getIsFreeContentNetwork() {
        return isFreeContentNetwork;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    /**
     * Holds only partnerCode; any other attribute keys in the JSON object are ignored during
     * parsing.
     */
    public static class CustomAttributes {

        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;

        public String getPartnerCode() {
            return partnerCode;
        }
    }
}
