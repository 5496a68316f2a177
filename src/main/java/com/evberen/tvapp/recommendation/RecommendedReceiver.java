/*
 * Schedules periodic recommendation refreshes after the device boots, but only on API levels below
 * 26. The repeating alarm starts RecommendationsService directly.
 */
package com.evberen.tvapp.recommendation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evberen.tvapp.util.YuppLog;

public class RecommendedReceiver extends BroadcastReceiver {

    private static final String TAG = "RecommendedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        YuppLog.d(TAG, "#APP_REC#onReceive");

        // endsWith matches the standard boot action by its suffix. Any exception while scheduling
        // is printed, and the broadcast is otherwise ignored.
        if (intent.getAction().endsWith(Intent.ACTION_BOOT_COMPLETED) &&
                Build.VERSION.SDK_INT < 26) {
            try {
                scheduleRecommendationUpdate(context);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scheduleRecommendationUpdate(Context context) {
        try {
            YuppLog.d(TAG, "#APP_REC#scheduleRecommendationUpdate");
            // ELAPSED_REALTIME counts from boot and does not wake the device, and inexact
            // repeating lets the system batch deliveries. Request code 0 with FLAG_UPDATE_CURRENT
            // yields the same PendingIntent on each boot, so the alarm is replaced rather than
            // duplicated.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // First run 5 seconds after boot, then every 30 minutes
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    5000L,
                    1800000L,
                    PendingIntent.getService(context, 0, new Intent(context, RecommendationsService.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        } catch(Exception e) {}

    }

}
