/*
 * Gson model for a payment status reply carrying a status message and a transaction id.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class sonylivUpgardePaymentStatus {

    @SerializedName("statusMessage")
    @Expose
    private String statusMessage;

    /**
     * The key is spelled "transcationId" and must match the JSON exactly; renaming the annotation
     * string would leave the field null.
     */
    @SerializedName("transcationId")
    @Expose
    private String transcationId;

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getTranscationId() {
        return transcationId;
    }

    public void setTranscationId(String transcationId) {
        this.transcationId = transcationId;
    }
}
