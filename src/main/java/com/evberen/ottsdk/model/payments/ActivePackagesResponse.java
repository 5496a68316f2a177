/*
 * One held package as Gson maps it from JSON: its identity, type, gateway, expiry and two
 * recurrence flags, read only through getters.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package the user holds.
 */
public class ActivePackagesResponse {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("packageType")
    @Expose
    private String packageType;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;
    /**
     * Primitive booleans: a missing "isRecurring" or "isUnSubscribed" key reads as false, the same
     * as an explicit false.
     */
    @SerializedName("isRecurring")
    @Expose
    private boolean isRecurring;
    @SerializedName("isUnSubscribed")
    @Expose
    private boolean isUnSubscribed;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getGateway() {
        return gateway;
    }

    /**
     * A boxed Long, so unboxing it straight into a long throws NullPointerException when the key
     * was absent.
     */
    public Long getExpiryDate() {
        return expiryDate;
    }

    public boolean getIsRecurring() {
        return isRecurring;
    }

    public boolean getIsUnSubscribed() {
        return isUnSubscribed;
    }
}
