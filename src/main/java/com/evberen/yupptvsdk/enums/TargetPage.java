/*
 * Navigation targets, each paired with a string, with a reverse lookup from that string back to
 * the constant.
 */
package com.evberen.yupptvsdk.enums;

import java.util.HashMap;
import java.util.Map;

public enum TargetPage {
    EVBEREN_HOME("yupptvhome"),
    EVBEREN_LIVE("yupptvlive"),
    EVBEREN_CATCHUP("yupptvcatchup"),
    TVSHOWS("tvshows"),
    MINI_THEATRE("minitheatre"),
    YUPPFLIX_HOMEPAGE("yuppflixhome"),
    TVSHOWS_HOMEPAGE("tvshowshome"),
    YUPPFLIX_MOVIES("yuppflixmovies"),
    FIRST_SHOWS("first-shows"),
    OPEN_BROWSER("redirect"),
    NEWS("news"),
    BAZAAR_KIDS("bazaarkids"),
    BAZAAR_HOME("bazaarhome");


    private static Map<String, TargetPage> map = new HashMap<>();

    static {
        // The map is filled once when the class loads, keyed by each constant's string value.
        for (TargetPage pageType : TargetPage.values()) {
            map.put(pageType.getValue(), pageType);
        }
    }

    String value;

    TargetPage(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, and unknown or null input returns null; for example,
     * "news" gives NEWS but "News" gives null.
     */
    public static TargetPage getType(String value) {
        return map.get(value);
    }

    public String getValue() {
        return value;
    }
}
