package com.evberen.ottsdk.enums;

/**
 * Device types the SDK runs on; getValue is the numeric device id sent to the server.
 */
public enum Device {
    ANDROIDTV("43"),
    FIRETV("40"),
    STBBOX("47"),
    PATCHWALLTV("11");

    private final String value;

    Device(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
