package com.evberen.yupptvsdk.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum is used to send the content type to the server and the same will be used to get the
 * content type from the server
 */
public enum ContentType {

    CHANNEL("channel"),
    MOVIE("movie"),
    CASTING("casting"),
    TVSHOW("tvshow"),
    TVSHOW_EPISODE("tvshowepisode"),
    PREMIUM_MOVIE("premiummovie"),
    EPG("epg"),
    BANNER("banner"),
    SEARCH_ITEM("search_item"),
    APP_ITEM("app_item"),
    PROGRAM_EPG("program_epg"),
    CUSTOM_CATEGORY("custom_category"),
    GENRE("genre"),
    CONTINUE_WATCHING("continuewatching"),
    MULTI_STREAM("multistream"),
    FREEDOCAST("freedocast"),
    NETWORK_ENTITY("entity"),
    NETWORK_CHANNEL("networkchannel"),
    SECTION_META_DATA("section"),
    NETWORK_TOP_RATED("network_top_rated"),
    USER_FAV_WATCHLIST("favourites");

    /**
     * Built once from getValue, so each value string must be unique or a later constant replaces
     * the earlier one in the lookup.
     */
    private static Map<String, ContentType> map = new HashMap<>();

    static {
        for (ContentType pageType : ContentType.values()) {
            map.put(pageType.getValue(), pageType);
        }
    }


    String value;

    ContentType(String value) {
        this.value = value;
    }

    /**
     * Returns null for a null or unknown value. Matching is exact and case-sensitive, e.g.
     * "favourites" maps to USER_FAV_WATCHLIST.
     */
    public static ContentType getContentType(String value) {
        if (map != null && map.containsKey(value)) {
            return map.get(value);
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
