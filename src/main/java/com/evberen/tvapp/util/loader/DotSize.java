package com.evberen.tvapp.util.loader;

/**
 * The size of the dot.
 */
public enum DotSize {
    /**
     * Tiny size.
     */
    TINY,
    /**
     * Small size.
     */
    SMALL,
    /**
     * Medium size.
     */
    MEDIUM,
    /**
     * Big size.
     */
    BIG,
    /**
     * Huge size.
     */
    HUGE
}
