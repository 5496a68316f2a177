/*
 * Gson-mapped reply that holds a day count, a message and a list of number strings, each taken
 * unchanged from the JSON key of the same name.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageExpiryResponse {

    /**
     * Boxed, so a missing "expiresInDays" reads as null rather than 0, and unboxing it into an int
     * then throws NullPointerException.
     */
    @SerializedName("expiresInDays")
    @Expose
    private Integer expiresInDays;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * This stays null, not empty, when the key is absent.
     */
    @SerializedName("tollFreeNumbers")
    @Expose
    private List<String> tollFreeNumbers = null;

    public Integer getExpiresInDays() {
        return expiresInDays;
    }

    public void setExpiresInDays(Integer expiresInDays) {
        this.expiresInDays = expiresInDays;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getTollFreeNumbers() {
        return tollFreeNumbers;
    }

    public void setTollFreeNumbers(List<String> tollFreeNumbers) {
        this.tollFreeNumbers = tollFreeNumbers;
    }
}
