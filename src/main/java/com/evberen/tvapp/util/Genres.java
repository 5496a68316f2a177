/*
 * Genre names kept as string constants, so each label is spelled once with fixed capitalisation.
 */
package com.evberen.tvapp.util;

public class Genres {
    public static final String ENTERTAINMENT = "Entertainment";
    public static final String SPORTS = "Sports";
    public static final String NEWS = "News";
    public static final String SPIRTITUAL = "Spiritual";
    public static final String WEATHER = "Weather";

}
