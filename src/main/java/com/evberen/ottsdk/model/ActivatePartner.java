/*
 * Carries the body that activatePartner serializes with Gson. The user id, network id and action
 * go under their own keys, and a null userId is left out of the JSON.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request to activate a partner network for a user.
 */
public class ActivatePartner {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("networkId")
    @Expose
    private int networkId;
    @SerializedName("action")
    @Expose
    private String action;

    public ActivatePartner() {
    }

    public ActivatePartner(Integer userId, int networkId, String action) {
        this.userId = userId;
        this.networkId = networkId;
        this.action = action;
    }
}
