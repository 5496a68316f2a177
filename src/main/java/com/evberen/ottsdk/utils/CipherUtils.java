package com.evberen.ottsdk.utils;

import android.content.Context;
import android.util.Base64;

import com.evberen.ottsdk.enums.TenantBuildType;

import java.nio.charset.StandardCharsets;

/**
 * Wraps request parts that travel in an encoded body ("data" / "metadata") and unwraps encoded
 * answers ({"data": ...}). The encoding is Base64 (no line breaks) of the UTF-8 text.
 */
public class CipherUtils {

    private static TenantBuildType tenantBuildType;
    private static String deviceId;

    /**
     * Records which tenant and device the SDK runs for; called once init data has arrived.
     */
    public static void setValues(TenantBuildType buildType, String device) {
        tenantBuildType = buildType;
        deviceId = device;
    }

    /**
     * encode true wraps the text; false unwraps an already wrapped text. Returns null when the
     * input is null or cannot be unwrapped.
     */
    public static String getobfuscatedData(String data, boolean encode, Context context) {
        if (data == null) {
            return null;
        }
        try {
            if (encode) {
                return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getDecryptedData(String data, Context context) {
        return getobfuscatedData(data, false, context);
    }
}
