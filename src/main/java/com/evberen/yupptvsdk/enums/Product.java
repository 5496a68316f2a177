/*
 * Product lines, each paired with the string that getValue returns.
 */
package com.evberen.yupptvsdk.enums;

public enum Product {
    EVBEREN("evberen"),
    YUPPFLIX("yuppflix");

    String value;

    Product(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
