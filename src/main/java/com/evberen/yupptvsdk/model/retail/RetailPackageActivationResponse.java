/*
 * Gson model for an activation reply: a message and a list of RetailPackageActivationDetail
 * entries.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailPackageActivationResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null rather than empty when "activationDetails" is absent, so callers iterating it need a
     * null check.
     */
    @SerializedName("activationDetails")
    @Expose
    private List<RetailPackageActivationDetail> activationDetails = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RetailPackageActivationDetail> getActivationDetails() {
        return activationDetails;
    }

    public void setActivationDetails(List<RetailPackageActivationDetail> activationDetails) {
        this.activationDetails = activationDetails;
    }
}
