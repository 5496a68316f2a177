/*
 * Wraps one app-private SharedPreferences file in a lazily created singleton and offers typed
 * get/set pairs keyed by caller-supplied names, plus Gson JSON storage for channel lists. The
 * scalar setters write through one shared editor and commit synchronously, while saveArrayList
 * applies asynchronously. Each getter returns a fixed default when the key is absent.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ottsdk.model.EPGUserChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * Preference util class
 */

public class PreferenceUtils {

    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * One editor, created in the constructor, is reused for every write.
     */
    private SharedPreferences.Editor editor;
    private static PreferenceUtils mInstance;

    private static final String PREF_NAME = "App_Preferences";

    private PreferenceUtils(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Keeps the context from the first call; later calls reuse that instance and ignore their
     * argument.
     */
    public static PreferenceUtils instance(Context mContext) {
        if (mInstance == null) {
            mInstance = new PreferenceUtils(mContext);
        }
        return mInstance;
    }

    //Single instance for various types to store First Launch Data
    public void setFirstLaunch(int type) {
        // commit() blocks until the value is written.
        editor.putInt("firstLaunch", type).commit();
    }

    public int getFirstLaunch() {
        // -1 means no first-launch value has been stored.
        return sharedPreferences.getInt("firstLaunch", -1);
    }

    //Single instance for String Preferences
    public void setStringPreference(String name, String data) {
        editor.putString(name, data).commit();
    }

    public String getStringPreference(String name) {
        // A missing key gives "", so a stored empty string and a missing key look the same.
        return sharedPreferences.getString(name, "");
    }

    //Single instance for Boolean Preferences
    public void setBooleanPreference(String name, Boolean data) {
        editor.putBoolean(name, data).commit();
    }

    public Boolean getBooleanPreference(String name) {
        return sharedPreferences.getBoolean(name, false);
    }

    //Single instance for integer Preferences
    public void setIntPreference(String name, int data) {
        editor.putInt(name, data).commit();
    }

    public int getIntPreference(String name) {
        // A missing key gives -1, while getIntLanguagePreference defaults to position 0.
        return sharedPreferences.getInt(name, -1);
    }

    //Single instance for Float Preferences
    public void setFloatPreference(String name, float data) {
        editor.putFloat(name, data).commit();
    }

    public float getFloatPreference(String name) {
        return sharedPreferences.getFloat(name, -1);
    }

    //Single instance for language
    public void setIntLanguagePreference(String name, int position) {
        editor.putInt(name, position).commit();
    }

    public int getIntLanguagePreference(String name) {
        return sharedPreferences.getInt(name, 0);
    }

    //Single instance for Long Preferences
    public void setLongPreference(String name, long data) {
        editor.putLong(name, data).commit();
    }

    public long getLongPreference(String name) {
        return sharedPreferences.getLong(name, 0);
    }

    public ArrayList<EPGUserChannels.ChannelData> getArrayList(String preferenceName) {
        // With nothing stored the JSON string is null and Gson returns null rather than an empty
        // list, so callers must check for null.
        return new Gson().fromJson(sharedPreferences.getString(preferenceName, null),
                new TypeToken<List<EPGUserChannels.ChannelData>>() {
                }.getType());
    }

    public void saveArrayList(List<EPGUserChannels.ChannelData> arraylist, String preferenceName) {

        Gson gson = new Gson();

        String json = gson.toJson(arraylist);

        editor.putString(preferenceName, json);

        // apply() writes to disk in the background, unlike the commit() used by the other setters;
        // the in-memory value is updated at once, so getArrayList sees it straight away.
        editor.apply();
    }
}
