/*
 * Gson model for one package offer: a name, a currency, a prorated price, a price description and
 * a target page string.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YuppflixPackageResponse {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * Double, so a missing price stays null; unboxing it to double would throw
     * NullPointerException.
     */
    @SerializedName("proRatedPrice")
    @Expose
    private Double proRatedPrice;

    /**
     * priceInfo is free text kept next to the numeric price, and nothing here derives one from the
     * other.
     */
    @SerializedName("priceInfo")
    @Expose
    private String priceInfo;

    /**
     * targetPage is stored as a plain string with no validation.
     */
    @SerializedName("targetPage")
    @Expose
    private String targetPage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getProRatedPrice() {
        return proRatedPrice;
    }

    public void setProRatedPrice(Double proRatedPrice) {
        this.proRatedPrice = proRatedPrice;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }
}
