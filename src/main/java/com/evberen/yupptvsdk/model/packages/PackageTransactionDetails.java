/*
 * Gson model for a purchase reply that holds a message and a payload string.
 */
package com.evberen.yupptvsdk.model.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageTransactionDetails {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The key is "payLoad" with a capital L, unlike the "payload" key on Package; Gson matches
     * keys case-sensitively.
     */
    @SerializedName("payLoad")
    @Expose
    private String payLoad;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }
}
