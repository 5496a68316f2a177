package com.evberen.ott.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Patterns;

import androidx.media3.common.ParserException;

import com.evberen.ottsdk.enums.TenantBuildType;

import java.util.UUID;

/**
 * Helpers shared by the ott part: the tenant it runs against, network state, e-mail format and
 * DRM scheme lookup.
 */
public class Utils {

    /**
     * Set by the host app before the SDK is initialised; picks the live or the test tenant.
     */
    private static boolean isProduction = true;

    private Utils() {
    }

    public static void setIsProdction(boolean production) {
        isProduction = production;
    }

    /**
     * The free-channels tenant: live for production builds, test otherwise.
     */
    public static TenantBuildType getTenantBuildType() {
        return isProduction ? TenantBuildType.FASTCHANNELS_LIVE : TenantBuildType.FASTCHANNELS_TEST;
    }

    /**
     * True when the device has an active network.
     */
    public static boolean checkForInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }

    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * "widevine" and "playready" (any case) or a UUID string, as the app module reads them.
     */
    public static UUID getDrmUuid(String typeString) throws ParserException {
        return com.evberen.tvapp.util.Utils.getDrmUuid(typeString);
    }
}
