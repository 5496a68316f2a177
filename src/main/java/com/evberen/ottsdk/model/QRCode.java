package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same shape as Passcode, plus validationKey. expiry and pullInterval are boxed and stay null when
 * absent from the JSON, so check them before unboxing.
 */
public class QRCode {

    @SerializedName("qrCode")
    @Expose
    private String qrCode;
    @SerializedName("validationKey")
    @Expose
    private String validationKey;
    @SerializedName("expiry")
    @Expose
    private Long expiry;
    @SerializedName("pullInterval")
    @Expose
    private Integer pullInterval;

    /**
     * @return The qrCode
     */
    public String getQrCode() {
        return qrCode;
    }

    /**
     * @param qrCode The qrCode
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * @return The validationKey
     */
    public String getValidationKey() {
        return validationKey;
    }

    /**
     * @param validationKey The validationKey
     */
    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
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
