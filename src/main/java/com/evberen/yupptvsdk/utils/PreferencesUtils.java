package com.evberen.yupptvsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named SharedPreferences file. The SDK keeps its own values in
 * SDK_PREFERENCE_NAME.
 */
public class PreferencesUtils {

    public static final String SDK_PREFERENCE_NAME = "yupptv_sdk_preferences";

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String name, String key, String value) {
        preferences(context, name).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return preferences(context, name).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        preferences(context, name).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return preferences(context, name).getBoolean(key, defaultValue);
    }
}
