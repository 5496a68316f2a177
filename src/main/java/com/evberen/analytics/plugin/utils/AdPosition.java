/*
 * Three positions an ad can take relative to the content: before, during or after it.
 */
package com.evberen.analytics.plugin.utils;

public enum AdPosition {
    PREROLL,
    MIDROLL,
    POSTROLL
}
