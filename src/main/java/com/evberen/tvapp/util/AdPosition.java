/*
 * Ad positions relative to the content: pre-roll, mid-roll and post-roll.
 */
package com.evberen.tvapp.util;

public enum AdPosition {
    PREROLL,
    MIDROLL,
    POSTROLL,
}
