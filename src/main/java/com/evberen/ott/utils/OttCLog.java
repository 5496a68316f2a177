package com.evberen.ott.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that print only when debug is true. The flag is read once
 * from Constants.PRINT_SDK_LOGS when the class loads.
 */
public class OttCLog {

    private static boolean debug = Constants.PRINT_SDK_LOGS;

    public static void d(String tag, String string) {
        if (debug) {
            Log.d(tag, string);
        }
    }

    public static void e(String tag, String string) {
        if (debug) {
            Log.e(tag, string);
        }
    }

    public static void i(String tag, String string) {
        if (debug) {
            Log.i(tag, string);
        }
    }

    public static void w(String tag, String string) {
        if (debug) {
            Log.w(tag, string);
        }
    }
    public static void v(String tag, String string) {
        if (debug) {
            Log.v(tag, string);
        }
    }

    /**
     * Analytics messages are written at error level.
     */
    public static void analyticsLog(String tag, String string) {
        if (debug) {
            Log.e(tag, string);
        }
    }
}
