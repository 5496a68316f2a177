package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tenant init JSON (or its per-platform part): base URLs of the api, TV guide, OTP and
 * payment hosts, tenant and product codes, and whether this app version is still supported.
 */
public class AppInitialData {

    @SerializedName("api")
    @Expose
    private String api;
    @SerializedName("guideURL")
    @Expose
    private String guideURL;
    @SerializedName("otpURL")
    @Expose
    private String otpURL;
    @SerializedName("paymentGateWayUrl")
    @Expose
    private String paymentGateWayUrl;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("isSupported")
    @Expose
    private boolean isSupported;

    public String getApi() {
        return api;
    }

    public String getGuideURL() {
        return guideURL;
    }

    public String getOtpURL() {
        return otpURL;
    }

    public String getPaymentGateWayUrl() {
        return paymentGateWayUrl;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getProduct() {
        return product;
    }

    public boolean getIsSupported() {
        return isSupported;
    }
}
