package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model. expiry and pullInterval are boxed, so they stay null when the JSON omits them.
 * Unboxing either without a null check throws NullPointerException.
 */
public class Passcode {

    @SerializedName("passcode")
    @Expose
    private String passcode;
    @SerializedName("expiry")
    @Expose
    private Long expiry;
    @SerializedName("pullInterval")
    @Expose
    private Integer pullInterval;

    /**
     * @return The passcode
     */
    public String getPasscode() {
        return passcode;
    }

    /**
     * @param passcode The passcode
     */
    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * @return The expiry
     */
    public Long getExpiry() {
        return expiry;
    }

    /**
     * @param expiry The expiry
     */
    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    /**
     * @return The pullInterval
     */
    public Integer getPullInterval() {
        return pullInterval;
    }

    /**
     * @param pullInterval The pullInterval
     */
    public void setPullInterval(Integer pullInterval) {
        this.pullInterval = pullInterval;
    }

}
