package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A created order and the parameters the payment step needs.
 */
public class OrderIdResponse {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getOrderId() {
        return orderId;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    public static class TargetParams {
    }
}
