/*
 * Turns a navigation string into PLAY, DETAILS or VIEWALL through a static map built once when the
 * enum class initializes.
 */
package com.evberen.tvapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum NavigationType {

    PLAY("play"),
    DETAILS("details"),
    VIEWALL("viewall");

    private static Map<String, NavigationType> map = new HashMap<String, NavigationType>();
    static {
        for (NavigationType type : NavigationType.values()) {
            map.put(type.getValue(), type);
        }
    }

    String value;

    NavigationType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match; any string not among the three values, such as "Play", returns
     * null.
     */
    public static NavigationType getType(String value) {
        return map.get(value);
    }

    public String getValue() {
        return value;
    }
}
