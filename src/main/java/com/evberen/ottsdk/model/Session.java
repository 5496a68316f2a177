/*
 * Holds session identifiers and codes that Gson fills from a JSON response. Two pairs of fields
 * differ only in the JSON key they map: session_id and sessionId, and tenant_code and tenantCode.
 * Whichever key a response uses fills its own field, and the other field of the pair stays null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {

    /**
     * Filled only from the snake_case key session_id. A camelCase sessionId key fills the
     * sessionId field instead.
     */
    @SerializedName("session_id")
    @Expose
    private String liteSdkSessionId;
    @SerializedName("tenant_code")
    @Expose
    private String liteSdkTenantCode;
    @SerializedName("box_id")
    @Expose
    private String boxId;
    /**
     * Filled only from the camelCase key sessionId. A response that uses session_id leaves this
     * field null.
     */
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getLiteSdkSessionId() {
        return liteSdkSessionId;
    }

    public void setLiteSdkSessionId(String liteSdkSessionId) {
        this.liteSdkSessionId = liteSdkSessionId;
    }

    public String getLiteSdkTenantCode() {
        return liteSdkTenantCode;
    }

    public void setLiteSdkTenantCode(String liteSdkTenantCode) {
        this.liteSdkTenantCode = liteSdkTenantCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
