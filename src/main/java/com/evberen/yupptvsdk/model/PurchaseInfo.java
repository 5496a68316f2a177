/*
 * Holds purchase details as Gson binds them from JSON: a package description, currency and price,
 * expiry text and time, a purchase status code, display texts and an in-app package name. Every
 * field is a wrapper type or a String, so any key missing from the JSON leaves its field null.
 * Callers must check price and purchaseStatus for null before unboxing them.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseInfo {

    /**
     * The field and its JSON key are both spelled packageDescritpion. The key must match the
     * incoming JSON exactly for Gson to bind it.
     */
    @SerializedName("packageDescritpion")
    @Expose
    private String packageDescritpion;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * A Double, so a missing price is null rather than 0.0; unboxing a null into a double throws
     * NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("expiryText")
    @Expose
    private String expiryText;

    public String getInAppPackageName() {
        return inAppPackageName;
    }

    public void setInAppPackageName(String inAppPackageName) {
        this.inAppPackageName = inAppPackageName;
    }

    @SerializedName("inAppPackageName")
    @Expose
    private String inAppPackageName;
    /**
     * Held as the raw String, separate from the display text in expiryText; nothing here parses
     * it.
     */
    @SerializedName("expiryTime")
    @Expose
    private String expiryTime;
    /**
     * An Integer code whose values this class does not interpret; it is null when the key is
     * absent.
     */
    @SerializedName("purchaseStatus")
    @Expose
    private Integer purchaseStatus;
    @SerializedName("purchaseText")
    @Expose
    private String purchaseText;
    @SerializedName("purchaseShortText")
    @Expose
    private String purchaseShortText;

    public String getPackageDescritpion() {
        return packageDescritpion;
    }

    public void setPackageDescritpion(String packageDescritpion) {
        this.packageDescritpion = packageDescritpion;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getExpiryText() {
        return expiryText;
    }

    public void setExpiryText(String expiryText) {
        this.expiryText = expiryText;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public Integer getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(Integer purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getPurchaseText() {
        return purchaseText;
    }

    public void setPurchaseText(String purchaseText) {
        this.purchaseText = purchaseText;
    }

    public String getPurchaseShortText() {
        return purchaseShortText;
    }

    public void setPurchaseShortText(String purchaseShortText) {
        this.purchaseShortText = purchaseShortText;
    }

}
