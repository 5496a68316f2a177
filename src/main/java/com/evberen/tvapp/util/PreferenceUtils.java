package com.evberen.tvapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.yupptvsdk.model.Channel;
import com.google.gson.Gson;

/**
 * The app's own settings (pref_key_* flags, last browsed screen, standby time, last played channel),
 * one SharedPreferences file shared by every screen.
 */
public class PreferenceUtils {

    public static final String PREF_KEY_FIRSTRUN_IN_CONTENTLANG = "pref_key_firstrun_in_contentlang";
    private static final String PREF_NAME = "App_Preferences";
    private static final String KEY_LAST_CHANNEL = "pref_key_last_played_channel";

    private static PreferenceUtils mInstance;
    private final SharedPreferences sharedPreferences;

    private PreferenceUtils(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils instance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceUtils(context);
        }
        return mInstance;
    }

    public void setFirstLaunch(int type) {
        sharedPreferences.edit().putInt("firstLaunch", type).commit();
    }

    public int getFirstLaunch() {
        return sharedPreferences.getInt("firstLaunch", -1);
    }

    public void setStringPreference(String name, String data) {
        sharedPreferences.edit().putString(name, data).commit();
    }

    /** A missing key reads as "". */
    public String getStringPreference(String name) {
        return sharedPreferences.getString(name, "");
    }

    public void setBooleanPreference(String name, Boolean data) {
        sharedPreferences.edit().putBoolean(name, data).commit();
    }

    public Boolean getBooleanPreference(String name) {
        return sharedPreferences.getBoolean(name, false);
    }

    public void setIntPreference(String name, int data) {
        sharedPreferences.edit().putInt(name, data).commit();
    }

    public int getIntPreference(String name) {
        return sharedPreferences.getInt(name, 0);
    }

    public void setLongPreference(String name, long data) {
        sharedPreferences.edit().putLong(name, data).commit();
    }

    /** A missing long reads as -1 (unset: the splash chain then stores the 3-hour standby default). */
    public long getLongPreference(String name) {
        return sharedPreferences.getLong(name, -1);
    }

    /** The channel that was playing when the player was left; the splash chain plays it again. */
    public void setChanelObject(Channel channel) {
        sharedPreferences.edit().putString(KEY_LAST_CHANNEL, new Gson().toJson(channel)).commit();
    }

    /** null when no channel was stored. */
    public Channel getChannelObject() {
        return new Gson().fromJson(sharedPreferences.getString(KEY_LAST_CHANNEL, null), Channel.class);
    }
}
