/*
 * Holds the transcationId string returned for a card update, mapped by Gson from the key of the
 * same spelling. It is null when the key is absent.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCardResponse {

    @SerializedName("transcationId")
    @Expose
    private String transcationId;

    public String getTranscationId() {
        return transcationId;
    }

    public void setTranscationId(String transcationId) {
        this.transcationId = transcationId;
    }
}
