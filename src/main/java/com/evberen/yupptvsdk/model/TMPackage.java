/*
 * Gson-mapped package offer with id, name, cost, currency and subscription state, each copied
 * unchanged from the JSON key of the same name.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TMPackage {

    /**
     * Integer, so this is null when "packageId" is absent.
     */
    @SerializedName("packageId")
    @Expose
    private Integer packageId;

    @SerializedName("packageName")
    @Expose
    private String packageName;

    /**
     * The cost is kept as a String, so arithmetic needs parsing first and must cope with null or
     * non-numeric text.
     */
    @SerializedName("subscriptionCost")
    @Expose
    private String subscriptionCost;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * A String, not a Boolean, with no accepted values defined here, so callers compare its text
     * themselves.
     */
    @SerializedName("isSubscribed")
    @Expose
    private String isSubscribed;

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSubscriptionCost() {
        return subscriptionCost;
    }

    public void setSubscriptionCost(String subscriptionCost) {
        this.subscriptionCost = subscriptionCost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }
}
