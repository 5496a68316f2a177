package com.evberen.ottsdk;

/**
 * Build flags of the SDK (a release build).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
