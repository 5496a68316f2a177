/*
 * Read-only Gson model holding two strings from the sign-up validation answer; either is null when
 * its key is missing from the JSON.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * References returned by sign-up validation for the OTP step.
 */
public class ValidateUserDetails {

    @SerializedName("referenceKey")
    @Expose
    private String referenceKey;
    @SerializedName("otpReferenceId")
    @Expose
    private String otpReferenceId;

    public String getReferenceKey() {
        return referenceKey;
    }

    public String getOtpReferenceId() {
        return otpReferenceId;
    }
}
