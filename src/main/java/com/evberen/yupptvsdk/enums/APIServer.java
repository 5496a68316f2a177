/*
 * Selects the backend environment; YuppTVSDK.init stores the chosen constant, which getApiServer
 * later returns.
 */
package com.evberen.yupptvsdk.enums;

import java.util.HashMap;
import java.util.Map;

public enum APIServer {
    BETA("beta"),
    UAT("UAT"),
    PRODUCTION("production");
    private static Map<String, Device> map = new HashMap<String, Device>();


    String value;

    APIServer(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
