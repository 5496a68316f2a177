/*
 * Gson target for a payment result: a status code, a transaction identifier under the key
 * "transcationId", and a start time.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    /**
     * Boxed, so null when "status" is absent.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("transcationId")
    private String transcationId;
    /**
     * Primitive long, so an absent "startTime" reads as 0.
     */
    @Expose
    @SerializedName("startTime")
    private long startTime;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTranscationId() {
        return transcationId;
    }

    public void setTranscationId(String transcationId) {
        this.transcationId = transcationId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
