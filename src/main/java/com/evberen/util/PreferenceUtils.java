/*
 * Stores and reads one version-name string in its own private preferences file, apart from
 * MyPreferences; saving commits synchronously, and reading returns an empty string when nothing
 * was saved.
 */
package com.evberen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static void saveToPrefVersionName(Context context, String time) {
        SharedPreferences pref = context.getSharedPreferences("PrerferenceVersionName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Version_Name", time);
        editor.commit();
    }
    public static String getFromPrefVersionName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PrerferenceVersionName", Context.MODE_PRIVATE);
        return pref.getString("Version_Name", "");
    }


}
