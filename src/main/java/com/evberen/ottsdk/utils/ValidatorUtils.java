package com.evberen.ottsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ValidatorUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean hasInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for a non-empty string of digits, optionally led by "+" (a phone number rather than an
     * email address or user name).
     */
    public static boolean isNumber(String value) {
        return value != null && value.trim().matches("\\+?[0-9]+");
    }
}
