/*
 * Wraps a response as Gson parses it: an integer action code, a User read from "userDetails" and a
 * ValidateUserDetails read from "details", each left null when its key is absent.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.User;

public class UserResponse {

    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;
    @SerializedName("userDetails")
    @Expose
    private User userDetails;
    /**
     * The Java name differs from the JSON key, so Gson fills this field only from "details".
     */
    @SerializedName("details")
    @Expose
    private ValidateUserDetails validateUserDetails;

    public Integer getActionCode() {
        return actionCode;
    }

    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

    public User getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(User userDetails) {
        this.userDetails = userDetails;
    }

    public ValidateUserDetails getValidateUserDetails() {
        return validateUserDetails;
    }

    public void setValidateUserDetails(ValidateUserDetails details) {
        this.validateUserDetails = details;
    }

}
