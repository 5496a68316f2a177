/*
 * Helpers for the home-screen preview channel. createChannel finds or inserts a channel row in the
 * TV provider and stores its logo, and the schedule methods queue JobScheduler work for
 * SyncChannelJobService and SyncProgramsJobService. Program jobs carry the channel ID in their
 * extras and use a job ID derived from it, so each channel has one job slot that is cancelled and
 * replaced on reschedule. The channel job uses the fixed ID 1.
 */
package com.braveto;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.evberen.tvapp.recommendation.model.RecommendedChannel;
import com.evberen.tvapp.util.YuppLog;

public class RecommendedUtil {

    private static final String TAG = "RecommendedUtil";
    /**
     * Channel.fromCursor is given only these three columns, so channels read with this projection
     * carry just an ID, a display name and a browsable flag.
     */
    private static final String[] CHANNELS_PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_BROWSABLE
    };

    /**
     * Added to a channel ID to form its program-sync job ID. For any non-negative channel ID this
     * keeps those IDs clear of the fixed ID 1 used by the channel job.
     */
    private static final long CHANNEL_JOB_ID_OFFSET = 1000;

    /**
     * Returns the provider ID of a channel whose display name equals channelData's name, and
     * inserts one if none matches. Returns 0 when the insert yields no URI or fails before its ID
     * is parsed, because exceptions inside the try are caught and only logged.
     */
    public static long createChannel(Context context, RecommendedChannel channelData) {

        ContentResolver resolver = context.getContentResolver();

        // Check if our channels are already on TV Provider.
        long channelId = 0;
        Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI, CHANNELS_PROJECTION, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Channel channel = Channel.fromCursor(cursor);
                // The first row with an exactly equal name wins, and later duplicates are ignored.
                // The cursor is closed here because this return bypasses the close below.
                if (channelData.getName().equals(channel.getDisplayName())) {
                    YuppLog.d(TAG, "#APP_REC#Channel already exists. Returning channel "
                            + channel.getId() + " from TV Provider.");
                    channelId = channel.getId();
                    cursor.close();
                    return channelId;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // This is parsed before the try block, so an exception thrown here is not caught by the
        // handlers below.
        final Uri appLinkIntentUri = Uri.parse(channelData.getAppLinkIntentUri());

        final Channel.Builder builder = new Channel.Builder();
        builder.setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(channelData.getName())
                .setDescription(channelData.getDescription())
                .setAppLinkIntentUri(appLinkIntentUri);

        YuppLog.d(TAG, "#APP_REC#Creating channel: " + channelData.getName());

        try {
            Uri channelUrl = context.getContentResolver()
                    .insert(TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues());
            YuppLog.d(TAG, "#APP_REC#channel insert at " + channelUrl);
            if (channelUrl != null) {
                // The new row's ID is the last path segment of the returned URI, so a URI ending
                // in /7 gives 7.
                channelId = ContentUris.parseId(channelUrl);
                YuppLog.d(TAG, "#APP_REC#channel id " + channelId);

                Bitmap bitmap = convertToBitmap(context, channelData.getChannelLogo());

                // The logo can only be stored after the row exists, because it is keyed by the
                // channel ID. If this call throws, the exception is caught and the already-set
                // channelId is still returned.
                ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);
            }
        } catch (IllegalArgumentException e) {
            YuppLog.d(TAG, "Invalid URI: " + e.getMessage());
        } catch (SecurityException e) {
            YuppLog.d(TAG, "Missing required permissions" + e.getMessage());
        } catch (Exception e) {
            YuppLog.d(TAG, "Unexpected error while creating channel" + e.getMessage());
        }

        return channelId;
    }

    public static int getNumberOfChannels(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                TvContractCompat.Channels.CONTENT_URI, CHANNELS_PROJECTION, null, null, null);
        if (cursor == null) {
            return 0;
        }

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Rasterises a drawable resource for use as a channel logo. BitmapFactory cannot decode vector
     * XML, so a VectorDrawable is drawn onto an ARGB_8888 bitmap at its intrinsic size. Other
     * resources are decoded directly, which gives null when the resource is not a bitmap image.
     */
    public static Bitmap convertToBitmap(Context context, final int resId) {
        Drawable drawable = context.getDrawable(resId);

        if (drawable instanceof VectorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas. Otherwise the drawable keeps its default empty bounds
            // and the bitmap stays blank.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }


    /**
     * Schedules a channel sync using the {@link SyncChannelJobService}
     *
     * @param context       to use to create the job.
     */
    public static void scheduleSyncingChannel(Context context) {
        ComponentName serviceName =
                new ComponentName(context, SyncChannelJobService.class);

        // A fixed ID means a later call replaces any pending channel-sync job instead of queuing a
        // second one.
        int jobId = 1;

        JobInfo.Builder builder =
                new JobInfo.Builder(jobId, serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        JobScheduler scheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        YuppLog.d(TAG, "#APP_REC#Scheduled channel creation.");
        scheduler.schedule(builder.build());
    }

    /**
     * Schedules syncing programs for the given channel.
     */
    public static void scheduleSyncingProgram(Context context, long channelId) {
        // Same as scheduleSyncingProgramsForChannel, except that no content-trigger delays are
        // set.
        ComponentName serviceName =
                new ComponentName(context, SyncProgramsJobService.class);

        JobInfo.Builder builder =
                new JobInfo.Builder(getJobIdForChannelId(channelId), serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        PersistableBundle bundle = new PersistableBundle();
        // SyncProgramsJobService reads this extra back and ends the job at once when it is
        // missing.
        bundle.putLong(TvContractCompat.EXTRA_CHANNEL_ID, channelId);
        builder.setExtras(bundle);

        JobScheduler scheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        YuppLog.d(TAG, "#APP_REC#Scheduled channel creation.");
        // Cancelling first drops any queued or running job for this channel, so the new job starts
        // from a fresh state.
        scheduler.cancel(getJobIdForChannelId(channelId));
        scheduler.schedule(builder.build());
    }

    /**
     * Schedules a sync using the {@link SyncProgramsJobService}
     *
     * @param channelId     to sync up programs for
     */
    public static void scheduleSyncingProgramsForChannel(Context context, long channelId) {
        YuppLog.e(TAG, "#APP_REC#scheduleSyncingProgramsForChannel#channelId :: " + channelId);

        ComponentName serviceName =
                new ComponentName(context, SyncProgramsJobService.class);

        JobInfo.Builder builder =
                new JobInfo.Builder(getJobIdForChannelId(channelId), serviceName);

        // No delay for content-triggered runs
        builder.setTriggerContentMaxDelay(0);
        builder.setTriggerContentUpdateDelay(0);

        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        PersistableBundle bundle = new PersistableBundle();
        bundle.putLong(TvContractCompat.EXTRA_CHANNEL_ID, channelId);
        builder.setExtras(bundle);

        JobScheduler scheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        YuppLog.e(TAG, "#APP_REC#scheduleSyncingProgramsForChannel#scheduler.cancel(getJobIdForChannelId(" + channelId + "))");

        // Same cancel-then-schedule pattern, so repeated requests for one channel collapse into a
        // single job.
        scheduler.cancel(getJobIdForChannelId(channelId));
        scheduler.schedule(builder.build());
    }

    /**
     * @param channelId Channel identifier provided from the system.
     */
    private static int getJobIdForChannelId(long channelId) {
        // For channel 5 this gives 1005. The long sum is narrowed to int, so channel IDs above
        // Integer.MAX_VALUE minus 1000 wrap around and can collide with other job IDs.
        int jobID = (int) (CHANNEL_JOB_ID_OFFSET + channelId);
        YuppLog.e(TAG, "#APP_REC#getJobIdForChannelId :: " + jobID);
        return jobID;
    }
}
