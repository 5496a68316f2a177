/*
 * Gson-mapped order reply whose JSON keys are capitalised, such as "ID", "SecurityCode" and
 * "OTTTXNID". Gson matches the SerializedName values, so the Java names can change freely but
 * those values must keep the exact JSON case.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TMPackageOrderResponse {

    @SerializedName("ID")
    @Expose
    private String ID;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Every value here, ids included, is held and returned as a String, without parsing or any
     * other change.
     */
    @SerializedName("SecurityCode")
    @Expose
    private String securityCode;

    @SerializedName("ProductID")
    @Expose
    private String productID;

    @SerializedName("OTTTXNID")
    @Expose
    private String OTTTXNID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getOTTTXNID() {
        return OTTTXNID;
    }

    public void setOTTTXNID(String OTTTXNID) {
        this.OTTTXNID = OTTTXNID;
    }
}
