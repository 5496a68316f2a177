package com.evberen.ottsdk.utils;

import android.os.Build;

/**
 * Device and app facts sent with session requests (device sub type) and in ad URLs.
 */
public class DeviceUtils {
    public static String os_version = Build.VERSION.RELEASE;
    /**
     * Version of the app the SDK ships in.
     */
    public static String app_version = "3.8.10";
    public static String deviceManufacturer = Build.MANUFACTURER;
}
