package com.evberen.yupptvsdk.utils;

import android.util.Log;

import com.evberen.yupptvsdk.YuppTVSDK;

/**
 * SDK log helper. Messages are written only while logging is switched on through
 * YuppTVSDK.setLogEnabled(true).
 */
public class YuppLog {

    public static void error(String tag, String message) {
        if (YuppTVSDK.debugEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (YuppTVSDK.debugEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
