/*
 * Reacts to a broadcast by asking RecommendedUtil to schedule the channel-sync job, but only on
 * API levels above 25 (N_MR1). A private helper registers an inexact half-hourly wake-up alarm
 * that starts RecommendationsService.
 */
package com.braveto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evberen.tvapp.recommendation.RecommendationsService;
import com.evberen.tvapp.util.YuppLog;

/**
 * Initializes the channels.
 */
public class InitializeChannelsReceiver extends BroadcastReceiver {

    private static final String TAG = "InitializeChannelsRcvr";

    /**
     * First trigger of the alarm in milliseconds. With ELAPSED_REALTIME_WAKEUP this is an absolute
     * time since boot, not a delay from now.
     */
    private static final long INITIAL_DELAY = 5000;

    @Override
    public void onReceive(Context context, Intent intent) {
        YuppLog.d(TAG, "#APP_REC#onReceive(): " + intent);

        // Preview channels in the TV provider exist from API 26 (O) onward, so older devices skip
        // scheduling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            RecommendedUtil.scheduleSyncingChannel(context);
        }
    }

    /**
     * You will need to set a repeating alarm that calls {@link RecommendationsService} for building
     * recommendation channels and programs.
     */
    private void scheduleRecommendationUpdate(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, INITIAL_DELAY, AlarmManager.INTERVAL_HALF_HOUR,
                PendingIntent.getService(
                        context,
                        0,
                        new Intent(context, RecommendationsService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
