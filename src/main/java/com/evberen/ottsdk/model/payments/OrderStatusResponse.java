/*
 * Gson fills the order's status and message strings, an image list and a nested TargetParams. Each
 * is null when its key is absent, and nothing here checks the status value.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * State of an order: status "S" is a success.
 */
public class OrderStatusResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the JSON has no "images" key.
     */
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getImages() {
        return images;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * Has the same three keys as OrderIdResponse.TargetParams but is a separate type, so values
     * cannot be passed across without copying.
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
