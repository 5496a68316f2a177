package com.evberen.yupptvsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Checks used before API calls, and the cipher of the encrypted token and poll requests.
 */
public class ValidatorUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the value is made of digits only, as a mobile number is (a leading '+' allowed).
     */
    public static boolean isNumber(String value) {
        return value != null && value.matches("\\+?[0-9]+");
    }

    /**
     * Encrypts (encrypt true) or decrypts the data of the encrypted requests and their replies.
     * The cipher XORs the UTF-8 bytes with a key stream of SHA-256 blocks, block i being
     * SHA-256(key + ":" + deviceId + ":" + i) over the UTF-8 text; the encrypted form is Base64
     * (no line breaks). The key is the client info's server key. Returns "" when the data cannot
     * be decrypted.
     */
    public static String encryptDecryptData(String key, String data, boolean encrypt, Context context, int deviceId) {
        if (data == null) {
            return "";
        }
        try {
            byte[] input = encrypt ? data.getBytes(StandardCharsets.UTF_8) : Base64.decode(data, Base64.NO_WRAP);
            byte[] output = new byte[input.length];
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < input.length; i++) {
                if (i % 32 == 0) {
                    block = digest.digest((key + ":" + deviceId + ":" + (i / 32)).getBytes(StandardCharsets.UTF_8));
                }
                output[i] = (byte) (input[i] ^ block[i % 32]);
            }
            return encrypt ? Base64.encodeToString(output, Base64.NO_WRAP) : new String(output, StandardCharsets.UTF_8);
        } catch (Exception e) {
            YuppLog.error("ValidatorUtils", "encryptDecryptData: " + e);
            return "";
        }
    }
}
