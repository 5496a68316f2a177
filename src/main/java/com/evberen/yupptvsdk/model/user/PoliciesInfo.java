/*
 * Holds privacy and cookie message texts and a list of policy URL entries. Gson maps each from the
 * JSON key of the same name, and each has a plain getter and setter.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoliciesInfo {
    @SerializedName("privacyMessage")
    @Expose
    private String privacyMessage;
    @SerializedName("cookieMessage")
    @Expose
    private String cookieMessage;
    @SerializedName("privacyAndCookieMessage")
    @Expose
    private String privacyAndCookieMessage;
    /**
     * Stays null, not empty, when the JSON has no policyURLs key or setPolicyURLs(null) is called,
     * so callers must null-check before iterating. The list is stored and returned without
     * copying.
     */
    @SerializedName("policyURLs")
    @Expose
    private List<PolicyURL> policyURLs = null;

    public String getPrivacyMessage() {
        return privacyMessage;
    }

    public void setPrivacyMessage(String privacyMessage) {
        this.privacyMessage = privacyMessage;
    }

    public String getCookieMessage() {
        return cookieMessage;
    }

    public void setCookieMessage(String cookieMessage) {
        this.cookieMessage = cookieMessage;
    }

    public String getPrivacyAndCookieMessage() {
        return privacyAndCookieMessage;
    }

    public void setPrivacyAndCookieMessage(String privacyAndCookieMessage) {
        this.privacyAndCookieMessage = privacyAndCookieMessage;
    }

    public List<PolicyURL> getPolicyURLs() {
        return policyURLs;
    }

    public void setPolicyURLs(List<PolicyURL> policyURLs) {
        this.policyURLs = policyURLs;
    }
}
