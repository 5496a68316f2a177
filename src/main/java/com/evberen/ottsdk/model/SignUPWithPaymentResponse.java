/*
 * Gson-mapped answer of a sign-up with payment: three server message strings and the signed-in
 * User under loginResponse.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a completed sign-up with payment; loginResponse is the signed-in user.
 */
public class SignUPWithPaymentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key must match the server's spelling "freeTrailMessage" exactly, or this field
     * stays null.
     */
    @SerializedName("freeTrailMessage")
    @Expose
    private String freeTrailMessage;
    @SerializedName("subscriptionMessage")
    @Expose
    private String subscriptionMessage;
    /**
     * Null when the JSON has no "loginResponse" key.
     */
    @SerializedName("loginResponse")
    @Expose
    private User loginResponse;

    public String getMessage() {
        return message;
    }

    public String getFreeTrailMessage() {
        return freeTrailMessage;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    public User getLoginResponse() {
        return loginResponse;
    }
}
