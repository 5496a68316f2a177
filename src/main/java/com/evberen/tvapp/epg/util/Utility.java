package com.evberen.tvapp.epg.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evberen.androidtv.R;
import com.evberen.tvapp.epg.sync.TvGuideSyncAdapter;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.yupptvsdk.enums.Device;

/**
 * Helpers of the TV guide and its sync.
 */
public class Utility {

    /** The device the guide's SDK calls identify as. */
    public static Device device = DeviceConfiguration.DEVICE_ID;

    /**
     * True unless a sync already ran less than RUN_NEXT_SYNC_DELAY seconds ago (the time that
     * onPerformSync stores under pref_last_sync_time_key).
     */
    public static boolean isNotDuplicateSync(Context context) {
        long lastSync = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(context.getString(R.string.pref_last_sync_time_key), 0L);
        return System.currentTimeMillis() - lastSync >= TvGuideSyncAdapter.RUN_NEXT_SYNC_DELAY * 1000L;
    }
}
