/*
 * Carries one offer as Gson reads it from JSON. It holds title, description and type strings, a
 * start value and an end value kept as Long, and a nested OfferDetails with a coupon code and a
 * success target path. Each field is bound to the key in its @SerializedName. The class does no
 * validation or conversion, so each getter returns exactly what was parsed, or null for a missing
 * key.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserOfferDetails {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("offerType")
    @Expose
    private String offerType;
    /**
     * This is a boxed Long rather than a long, so an absent "startFrom" reads back as null, and
     * unboxing that into a primitive throws NullPointerException; validUpto behaves the same way.
     */
    @SerializedName("startFrom")
    @Expose
    private Long startFrom;
    @SerializedName("offerDetails")
    @Expose
    private OfferDetails offerDetails;
    @SerializedName("validUpto")
    @Expose
    private Long validUpto;
    @SerializedName("title")
    @Expose
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public Long getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(Long startFrom) {
        this.startFrom = startFrom;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public void setOfferDetails(OfferDetails offerDetails) {
        this.offerDetails = offerDetails;
    }

    public Long getValidUpto() {
        return validUpto;
    }

    public void setValidUpto(Long validUpto) {
        this.validUpto = validUpto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is an inner, non-static class, so creating one outside Gson needs an enclosing
     * instance, as in offer.new OfferDetails().
     */
    public class OfferDetails {

        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("successTargetPath")
        @Expose
        private String successTargetPath;

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getSuccessTargetPath() {
            return successTargetPath;
        }

        public void setSuccessTargetPath(String successTargetPath) {
            this.successTargetPath = successTargetPath;
        }

    }
}
