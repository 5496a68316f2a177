package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an OTP request: the reference id to verify against and the server's message.
 */
public class OTP {

    @SerializedName("referenceId")
    @Expose
    private int referenceId;
    @SerializedName("message")
    @Expose
    private String message;

    public int getReferenceId() {
        return referenceId;
    }

    public String getMessage() {
        return message;
    }
}
