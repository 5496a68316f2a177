/*
 * Stateless static helpers that gather environment, device, network and app details for analytics.
 * Each one reads only its arguments, the passed Context or Configuration, so the calls have no
 * required order.
 */
package com.evberen.analytics.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evberen.analytics.plugin.config.Configuration;

public class Utils {

    public static String getBaseUrl() {
        // The Configuration.isLive flag alone decides between the production and test base URLs.
        if (Configuration.isLive) {
            return Configuration.PRODUCTION_BASE_URL;
        } else {
            return Configuration.TEST_BASE_URL;
        }
    }

    public static void onExecutionTimeCalculate(String TAG, String message, long startTime, long endTime) {
        // The nanosecond difference is divided by 1e9 and logged as seconds at error level; for
        // example, start 0 and end 2,500,000,000 logs 2.5.
        Log.e(TAG, message + "TAG : Total execution time (s): " + (double) ((endTime - startTime) / 1e9f));
    }

    /**
     * Always uses the elapsed-realtime variant, which is not affected by changes to the wall
     * clock.
     */
    public static long age_ms(Location location) {
        return age_ms_api_17(location);
    }

    private static long age_ms_api_17(Location location) {
        // Subtracts the fix's elapsed-realtime stamp from the current one and converts to
        // milliseconds; a 3,000,000,000 ns gap gives 3000.
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
    }

    private static long age_ms_api_pre_17(Location location) {
        // Wall-clock difference in milliseconds; the result shifts if the device clock is changed.
        return System.currentTimeMillis() - location.getTime();
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tel.getSimOperatorName();
        // An empty operator name becomes "-1", while a null name is returned as null.
        return operator != null && operator.length() == 0 ? "-1" : operator;
    }

    public static final String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connManager.getActiveNetworkInfo();
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        // No active network makes every flag false, so the method returns "Unknown".
        boolean isWiFi = active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
        boolean isMobile = active != null && active.getType() == ConnectivityManager.TYPE_MOBILE;
        boolean isEthernet = mWifi != null && active.getType() == ConnectivityManager.TYPE_ETHERNET;
        // Checked in this order: Ethernet first, then Wi-Fi, then mobile data.
        if (isEthernet) {
            return "Ethernet";
        } else if (isWiFi) {
            return "Wifi";
        } else if (isMobile) {
            return "MobileData";
        }
        return "Unknown";
    }

    public static String getCDNName(String domain) {
        // Null gives "others". Matching is by case-sensitive substring in the order listed; for
        // example, "cdn.limelight.net" matches "lime" and gives "limelight".
        if (domain == null)
            return "others";
        if (domain.contains("akamai"))
            return "akamai";
        else if (domain.contains("lime")) {
            return "limelight";
        } else if (domain.contains("bitgravity")) {
            return "bitgravity";
        } else return "others";
    }

    public static final String deviceUniqueId(Context context, String listenerId) {
        try {
            // A non-empty listenerId is returned as is; a null or empty one falls back to
            // ANDROID_ID. Any exception gives "-1".
            if (listenerId != null) {
                if (listenerId.length() <= 0) {
                    return Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return listenerId;
                }
            } else {
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            return "-1";
        }
    }

    static public String getAppversion(Context context) {

        // Stays empty when the package lookup fails, so callers get "" rather than null in that
        // case.
        String verCode = "";
        try {
            verCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
