/*
 * Maps each OTP purpose to the lowercase string code returned by getValue; nothing here converts a
 * string back to a constant.
 */
package com.evberen.ott.enums;

public enum OTPType {
    VERIFY_EMAIL("verify_email"),
    SIGNIN_OTP("signin"),
    SIGNUP_OTP("signup"),
    FORGOT_PWD("update_password"),
    VERIFY_MOBILE("verify_mobile"),
    NEW_MOBILE("newmobile"),
    LOGIN("login");

    String value;
    OTPType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
