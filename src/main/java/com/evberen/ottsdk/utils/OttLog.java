package com.evberen.ottsdk.utils;

import android.util.Log;

import com.evberen.ottsdk.BuildConfig;
import com.evberen.ottsdk.OttSDK;

/**
 * SDK logging; quiet unless this is a debug build or OttSDK.setLogEnabled(true) was called.
 */
public class OttLog {

    private static boolean enabled() {
        return BuildConfig.DEBUG || OttSDK.debugEnabled;
    }

    public static void error(String tag, String message) {
        if (enabled()) Log.e(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        if (enabled()) Log.d(tag, String.valueOf(message));
    }
}
