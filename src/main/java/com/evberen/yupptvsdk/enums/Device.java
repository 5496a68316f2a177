/*
 * Client device kinds, each carrying a string code; YuppTVSDK.init passes getValue() to the
 * preference manager, so the code, not the constant name, is what reaches it.
 */
package com.evberen.yupptvsdk.enums;

import java.util.HashMap;
import java.util.Map;

public enum Device {
    MOBILE("11"),
    ANDROIDTV("43"),
    SCOPE("57"),
    FIRETV("40"),
    YMP("37"),
    STBTV("47"),
    LEBARA("69"),
    LEBARA_COSHIP("73"),
    HUMAX("74"),
    APFIBER("76"),
    CLOUDWALKER("77"),
    JIOTV("78"),
    LYCATV("79");

    private static Map<String, Device> map = new HashMap<String, Device>();


    String value;

    Device(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
