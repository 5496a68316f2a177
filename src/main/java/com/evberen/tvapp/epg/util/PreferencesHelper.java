package com.evberen.tvapp.epg.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evberen.tvapp.YuppApplication;

/**
 * The TV guide sync's settings and state in the app's default preferences, each under the key its
 * caller passes (the pref_*_key strings): first run, sync account, sync interval, last sync time
 * and the server status that the sync adapter saw.
 */
public class PreferencesHelper {

    /** The sync interval in seconds when none is set: once a day. */
    private static final long DEFAULT_SYNC_INTERVAL = 60 * 60 * 24;

    private static PreferencesHelper sInstance;

    private PreferencesHelper() {
    }

    public static synchronized PreferencesHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreferencesHelper();
        }
        return sInstance;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(YuppApplication.mInstance);
    }

    public void setFirstRun(String key, boolean firstRun) {
        preferences().edit().putBoolean(key, firstRun).apply();
    }

    public void setAccount(String key, boolean created) {
        preferences().edit().putBoolean(key, created).apply();
    }

    /** In seconds, as ContentResolver's periodic sync takes it. */
    public long getSyncInterval(String key) {
        return preferences().getLong(key, DEFAULT_SYNC_INTERVAL);
    }

    public void setLastSyncTime(String key, long time) {
        preferences().edit().putLong(key, time).apply();
    }

    public void setTvServerStatus(String key, int status) {
        preferences().edit().putInt(key, status).apply();
    }
}
