/*
 * Holds client configuration as read by Gson. The top level has name, server, versionNumber,
 * description and updateType, plus a nested Params object under the "params" key. Params maps a
 * set of JSON keys, several spelled differently from the Java field names, onto String fields.
 * Everything is plain get/set with no parsing, so values reach callers exactly as received.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientInfo {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("server")
    @Expose
    private String server;
    /**
     * versionNumber is a String, not a number, so ordering two versions is up to the caller. Plain
     * string comparison would put "10" before "9".
     */
    @SerializedName("versionNumber")
    @Expose
    private String versionNumber;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("params")
    @Expose
    private Params params;
    /**
     * updateType is a boxed Integer that is null when the key is absent. Unboxing it in that case
     * throws NullPointerException.
     */
    @SerializedName("updateType")
    @Expose
    private Integer updateType;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    /**
     * A non-static inner class, so by Java rules code outside ClientInfo can only create one
     * through an existing instance, as clientInfo.new Params(). Every value is a String, so
     * callers test flags and lists by string comparison or their own parsing.
     */
    public class Params {

        @SerializedName("HeaderURLInfo")
        @Expose
        private String headerURLInfo;
        @SerializedName("partner_url")
        @Expose
        private String partnerUrl;
        @SerializedName("isExoEnabled")
        @Expose
        private String isExoEnabled;
        @SerializedName("enableindiamigration")
        @Expose
        private String enableIndiaMigration;
        /**
         * otpLoginCountries and operatorBillingCountries arrive as single strings; nothing here
         * splits them into a list.
         */
        @SerializedName("otpLoginCountries")
        @Expose
        private String otpLoginCountries;
        @SerializedName("apkdownloadurl")
        @Expose
        private String apkDownloadURL;
        @SerializedName("OperatorBillingCountries")
        @Expose
        private String operatorBillingCountries;
        @SerializedName("isPromotional")
        @Expose
        private String isPromotional;
        @SerializedName("isPeer5Enabled")
        @Expose
        private String isPeer5Enabled;

        public String getIsPeer5Enabled() {
            return isPeer5Enabled;
        }

        public void setIsPeer5Enabled(String isPeer5Enabled) {
            this.isPeer5Enabled = isPeer5Enabled;
        }

        public String getIsPromotional() {
            return isPromotional;
        }

        public void setIsPromotional(String isPromotional) {
            this.isPromotional = isPromotional;
        }


        public String getOperatorBillingCountries() {
            return operatorBillingCountries;
        }

        public void setOperatorBillingCountries(String operatorBillingCountries) {
            this.operatorBillingCountries = operatorBillingCountries;
        }

        public String getHeaderURLInfo() {
            return headerURLInfo;
        }

        public void setHeaderURLInfo(String headerURLInfo) {
            this.headerURLInfo = headerURLInfo;
        }

        public String getPartnerUrl() {
            return partnerUrl;
        }

        public void setPartnerUrl(String partnerUrl) {
            this.partnerUrl = partnerUrl;
        }

        public String getApkDownloadURL() {
            return apkDownloadURL;
        }

        public void setApkDownloadURL(String apkDownloadURL) {
            this.apkDownloadURL = apkDownloadURL;
        }

        public String getIsExoEnabled() {
            return isExoEnabled;
        }

        public void setIsExoEnabled(String isExoEnabled) {
            this.isExoEnabled = isExoEnabled;
        }

        public String getEnableIndiaMigration() {
            return enableIndiaMigration;
        }

        public void setEnableIndiaMigration(String enableIndiaMigration) {
            this.enableIndiaMigration = enableIndiaMigration;
        }

        public String getOtpLoginCountries() {
            return otpLoginCountries;
        }

        public void setOtpLoginCountries(String otpLoginCountries) {
            this.otpLoginCountries = otpLoginCountries;
        }

    }

}
