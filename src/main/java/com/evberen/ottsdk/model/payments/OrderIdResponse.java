/*
 * Gson maps the created order's id and a nested TargetParams with three message strings. There are
 * no setters, so values come only from JSON.
 */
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

    /**
     * A nested type of its own, separate from OrderStatusResponse.TargetParams despite the same
     * three keys, so one cannot be assigned to the other.
     */
    public static class TargetParams {

        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("msg2")
        @Expose
        private String msg2;
        @SerializedName("msg3")
        @Expose
        private String msg3;

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }

        public String getMsg3() {
            return msg3;
        }
    }
}
