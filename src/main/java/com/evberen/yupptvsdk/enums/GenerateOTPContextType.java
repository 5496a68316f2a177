/*
 * Purposes for requesting a one-time password, each paired with the string that getValue returns.
 */
package com.evberen.yupptvsdk.enums;

public enum GenerateOTPContextType {

    LOGOTP("logotp"),
    FORGOT_PWD("fgpwd");

    String value;

    GenerateOTPContextType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
