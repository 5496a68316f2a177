/*
 * Labels the four OTP flows, each paired with the short string key getValue returns.
 */
package com.evberen.tvapp.enums;

public enum OTPType {

    VERIFY_OTP("verify"),
    SIGIN_WITH_OTP("logotp"),
    UPDATE_MOBILE("update_mobile"),
    FORGOT_PWD("fgpwd");

    String value;

    OTPType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
