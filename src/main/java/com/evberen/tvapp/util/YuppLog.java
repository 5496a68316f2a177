/*
 * A custom logger whose methods forward to android.util.Log only while the static debug flag is
 * true. Each method uses the matching Log level. analyticsLog is the exception: it writes at error
 * level.
 */
package com.evberen.tvapp.util;

import android.util.Log;

/**
 * For enabling or disabling the LOGs. this is a just custom logger.
 */

public class YuppLog {


    /***
     * To enable LOGs while development
     */
    private static boolean debug;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void analyticsLog(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }



}
