/*
 * Forwards messages to android Log only while the static debug flag is true, which it is not by
 * default; every level, including d, w and i, logs at error priority.
 */
package com.evberen.util;

import android.util.Log;

public class YuppLog {
    static boolean debug;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
