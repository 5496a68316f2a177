/*
 * Gson-mapped pair of a numeric status and a display text, and nothing here interprets the status
 * value.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayButtonInfo {

    /**
     * Integer, so this is null when "status" is absent and must be checked before it is unboxed.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("text")
    @Expose
    private String text;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
