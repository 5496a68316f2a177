package com.evberen.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

import com.evberen.androidtv.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONObject;

public class Utils {
    public static String getVersionName(Context context) {
        try {
           String versionName = PreferenceUtils.getFromPrefVersionName(context);
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (versionName != null && !versionName.equals("") && versionName.equals(info.versionName)) {

                return versionName;
            }else{
                versionName = info.versionName;
                PreferenceUtils.saveToPrefVersionName(context, versionName);
                return versionName;
            }
        } catch (Exception e) {
            return "android";
        }
    }

    public static int getRandomWithInRange(int min, int max) {
        return (int)(Math.random() * ((max - min) + 1)) + min;
    }

    public static UUID getDrmUuid(String keySystem) throws ParserException {
        switch (keySystem.toLowerCase()) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            default:
                try {
                    return UUID.fromString(keySystem);
                } catch (RuntimeException e) {
                    throw ParserException.createForUnsupportedContainerFeature("Unsupported drm type: " + keySystem);
                }
        }
    }


    private static String hashValue = "";
    private static String iVector = "";

    /**
     * This method will Encrypt or decrypt the data based on the flag sent to this method. Please remember to
     * send the whole String data to this method
     *
     * @param sendData - data to encrypt or decrypt
     * @param encrypt  - flag to encrypt or decrypt
     * @param context
     * @return
     */
    public static String getObfuscatedData(String sendData, boolean encrypt, Context context) {
        // Nothing to encrypt or decrypt
        if (sendData == null) {
            return sendData;
        }

        if (hashValue.equals(""))
            hashValue = new MyPreferences(context).getHashKey();
        if (hashValue != null && context != null) {
            try {
                String data;
                String receivedData = "";
                MorseCodeLib morseCodeLib = new MorseCodeLib();

                // Deriving the iv value
                if (iVector.equals("")) {
                    String decryptedIV = morseCodeLib.decrypt(context.getResources().getString(R.string.encrypt_text_release), generateKey(context), generateKey(context));
                    if (decryptedIV != null)
                        iVector = decryptedIV;
                    else
                        return sendData;
                }

                String key = MorseCodeLib.SHA256(hashValue, 32);
                if (encrypt) {
                    data = sendData;
                    return morseCodeLib.encrypt(data, key, iVector);
                } else {
                    JSONObject jObj = new JSONObject(sendData);
                    if (jObj.has("enctext"))
                        receivedData = jObj.getString("enctext");
                    else if (jObj.has("data"))
                        receivedData = jObj.getString("data");
                    else
                        return sendData; // Neither "enctext" nor "data" in the response.
                    // On a decryption failure the extracted text is returned
                    sendData = receivedData;
                    return morseCodeLib.decrypt(receivedData, key, iVector);
                }
            } catch (Exception e) {

            }
        }

        return sendData;
    }

    /**
     * This Method will derive the signing certificate for this app and create SHA1 Key.
     * NO NEED TO CHANGE ANY CODE HERE
     *
     * @return Base64 of the signature's SHA-1 digest
     */
    public static String generateKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            if (signs.length > 0) {
                Signature sign = signs[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                String currentSignature = new String(Base64.encode(md.digest(),
                        Base64.DEFAULT));
                return currentSignature;
            }
        } catch (PackageManager.NameNotFoundException e) {
            YuppLog.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            YuppLog.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            YuppLog.e("exception", e.toString());
        }

        return "";
    }

    /**
     * This Method will encrypt the keyword and returns the new encrypted String
     *
     * @param context
     * @return - encrypted iv
     */
    public static String getIV(Context context) {
        String iv = null;
        try {
            iv = new MorseCodeLib().encrypt("be9Y3bnQar-0e0Na", generateKey(context), generateKey(context));
        } catch (Exception e) {
            iv = null;
        }

        return iv;
    }

}
