/*
 * Login providers as bare constants, which carry no string value.
 */
package com.evberen.yupptvsdk.enums;

public enum LoginType {
    DialogViu, Singtel, FACEBOOK, GMAIL
}
