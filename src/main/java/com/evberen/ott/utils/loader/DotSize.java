/*
 * Five dot sizes in order; ordinals 0 to 4 match ConvertorImpl's index mapping.
 */
package com.evberen.ott.utils.loader;

public enum DotSize {
    TINY,
    SMALL,
    MEDIUM,
    BIG,
    HUGE,
}
