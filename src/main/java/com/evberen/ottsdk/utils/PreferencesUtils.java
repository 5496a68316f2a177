/*
 * Reads and writes single values in private SharedPreferences files, opening the file named by the
 * caller on every call, so each method needs a non-null Context. Writes go through apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.evberen.ottsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper over SharedPreferences files named by the caller.
 */
public class PreferencesUtils {

    /**
     * Callers pass this as the name argument; no method here uses it on its own.
     */
    public static final String SDK_PREFERENCE_NAME = "OttSDKPreferences";

    private static SharedPreferences prefs(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(Context context, String name, String key) {
        // Delegates with a null default.
        return getString(context, name, key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return prefs(context, name).getString(key, defaultValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply returns before the disk write and reports no failure.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        // A value stored under the key with another type makes SharedPreferences throw
        // ClassCastException.
        return prefs(context, name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return prefs(context, name).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }
}
