/*
 * Maps poster layout strings to PosterType constants: a static block indexes every constant by its
 * value, and getPosterType consults that index after one alias check, falling back to SHEET_POSTER
 * for anything unrecognised.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PosterType {
    PINUP_POSTER("pinup_poster"),
    BAND_POSTER("band_poster"),
    CONTENT_POSTER("content_poster"),
    SHEET_POSTER("sheet_poster"),
    ROLLER_POSTER("roller_poster"),
    INFO_POSTER("info_poster"),
    BOX_POSTER("box_poster"),
    ICON_POSTER("icon_poster"),
    COMMON_POSTER("common_poster"),
    LIVE_POSTER("live_poster"),
    MENU_POSTER("menu_poster"),
    CONTENT_PAN_POSTER("content_pan_poster"),
    PACKAGE_CHANNELS_POSTER("Channels"),
    PACKAGE_MOVIES_POSTER("Movies"),
    OVERLAY_POSTER("overlay_poster"),
    CHANNEL_POSTER("channel_poster"),
    NETWORK_POSTER("network_poster"),
    MOVIE_RECOMMENDATIONS_POSTER("movie_companion_poster"),
    BANNER("banner"),
    VOICE_SEARCH("voice_search"),
    PARTNER_POSTER("partner_poster"),
    SQUARE_POSTER("square_poster");

    private static Map<String, PosterType> map = new HashMap<>();
    String value;

    PosterType(String value) {
        this.value = value;
    }

    /**
     * Lookup is case-sensitive apart from the alias: "CIRCLE_POSTER" gives SQUARE_POSTER and
     * "Channels" gives PACKAGE_CHANNELS_POSTER, but "channels" gives SHEET_POSTER; a null argument
     * throws NullPointerException from equalsIgnoreCase.
     */
    public static PosterType getPosterType(String posterTypeString) {
        if(posterTypeString.equalsIgnoreCase("circle_poster"))
            return PosterType.SQUARE_POSTER;
        if (map.get(posterTypeString)==null)
            return SHEET_POSTER;
        return map.get(posterTypeString);
    }

    public String getValue() {
        return value;
    }

    static {
        // Runs after all constants and the map initializer exist, since it follows them in
        // declaration order, so every value is indexed.
        for (PosterType posterTypeTemp : PosterType.values()) {
            map.put(posterTypeTemp.getValue(), posterTypeTemp);
        }
    }
}
