/*
 * Names the verification page to open next, mobile or email, with its string key.
 */
package com.evberen.tvapp.enums;

public enum NextPageType {

    MOBILE_VERIFICATION("mobileverification"),
    EMAIL_VERIFICATION("emailverification");

    String value;

    NextPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
