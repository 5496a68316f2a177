/*
 * Job that refreshes the preview programs of one channel in the TV provider. onStartJob reads the
 * channel ID from the job extras and hands it to an AsyncTask, which looks the channel up in
 * MockDatabase and, when a subscription is found, passes its stored program list to syncPrograms.
 * That method checks the provider's channel row. It then either deletes the stored programs or
 * replaces them with a new list built by buildProgram, and saves that list with its new program
 * IDs back to MockDatabase. onPostExecute calls jobFinished.
 */
package com.braveto;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PersistableBundle;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.evberen.tvapp.recommendation.model.MockDatabase;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.recommendation.model.RecommendedProgramService;
import com.evberen.tvapp.recommendation.util.AppLinkHelper;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.util.YuppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A service which runs as a job and syncs the preview programs of a channel with the internal data
 * stored in {@link MockDatabase}.
 */
public class SyncProgramsJobService extends JobService {

    private static final String TAG = "SyncProgramsJobService";

    /**
     * The running sync, shared by onStartJob, its onPostExecute and onStopJob, and null when none
     * is in flight. Only one is tracked, so a second start overwrites the reference.
     */
    private SyncProgramsTask mSyncProgramsTask;

    @Override
    public void onCreate() {
        YuppLog.d(TAG, "#APP_REC#onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        YuppLog.d(TAG, "#APP_REC#onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        YuppLog.d(TAG, "#APP_REC#onStartJob(): " + params);
        long channelId = getChannelId(params);
        // Returning false tells JobScheduler there is no work left, so the job ends without a
        // jobFinished call.
        if (channelId == -1) {
            return false;
        }
        YuppLog.d(TAG, "#APP_REC#onStartJob(): Scheduling syncing for programs for channel " + channelId);
        mSyncProgramsTask = new SyncProgramsTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                YuppLog.e(TAG, "#APP_REC#onPostExecute :: " + result);
                mSyncProgramsTask = null;
                // doInBackground returns true on every path, so needsReschedule is false here.
                // AsyncTask skips onPostExecute after a cancel, so a cancelled task never reaches
                // this call and leaves the field set.
                jobFinished(params, !result);
            }
        };
        mSyncProgramsTask.execute(channelId);
        // Returning true keeps the job alive while the task runs, and the system holds its wake
        // lock until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mSyncProgramsTask != null) {
            // cancel(true) interrupts the background thread if it is running. Returning true asks
            // JobScheduler to reschedule the job under its retry policy.
            mSyncProgramsTask.cancel(true);
        }
        return true;
    }

    private long getChannelId(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        if (extras == null) {
            return -1;
        }
        // -1 marks a missing extra, and onStartJob treats it as nothing to do.
        return extras.getLong(TvContractCompat.EXTRA_CHANNEL_ID, -1);
    }

    /**
     * The class is non-static so doInBackground can call the service's syncPrograms. mContext
     * holds the application context, not the service.
     */
    @SuppressLint("StaticFieldLeak")
    public class SyncProgramsTask extends AsyncTask<Long, Void, Boolean> {
        private final Context mContext;

        private SyncProgramsTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Long... channelIds) {
            // Each ID passed to execute is handled in order, and onStartJob passes exactly one.
            // Channels with no subscription in MockDatabase are skipped without touching the
            // provider.
            List<Long> ids = Arrays.asList(channelIds);
            if (!ids.isEmpty()) {
                for (long channelId : ids) {
                    if (MockDatabase.findSubscriptionByChannelId(mContext, channelId) != null) {
                        List<RecommendedProgram> recommendPrograms = MockDatabase.getRecommendedPrograms(mContext, channelId);
                        syncPrograms(channelId, recommendPrograms);
                    }
                }
            }
            return true;
        }
    }

    /**
     * existingPrograms are the programs last saved in MockDatabase. deletePrograms uses their
     * program IDs to remove rows from the provider.
     */
    private void syncPrograms(long channelId, List<RecommendedProgram> existingPrograms) {
        YuppLog.d(TAG, "#APP_REC#Sync programs for channel: " + channelId);

        List<RecommendedProgram> newPrograms = new ArrayList<>(existingPrograms);

        // A query on a single channel URI returns at most one row, and try-with-resources closes
        // the cursor on every return path.
        try (Cursor cursor = getContentResolver().query(
                TvContractCompat.buildChannelUri(channelId), null, null, null, null)) {
            // If cursor is empty, that means the channel has been deleted.
            if (cursor == null || !cursor.moveToNext()) {
                return;
            }
            Channel channel = Channel.fromCursor(cursor);
            // A non-browsable channel gets its tracked programs removed and nothing saved, because
            // deletePrograms also drops the MockDatabase entry.
            if (!channel.isBrowsable()) {
                YuppLog.d(TAG, "#APP_REC#Channel is not browsable: " + channelId);

                deletePrograms(channelId, existingPrograms);
            } else {
                YuppLog.d(TAG, "#APP_REC#Channel is browsable: " + channelId);

                // With nothing tracked, the provider may still hold programs from an earlier run.
                // Everything under the channel is therefore wiped before the initial list is
                // inserted, and a failure of this bulk delete is only printed.
                if (existingPrograms.isEmpty()) {
                    try {
                        getContentResolver().delete(
                                TvContractCompat.buildPreviewProgramsUriForChannel(channelId),
                                null,
                                null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Handle the new programs.
                    newPrograms = createPrograms(channelId, RecommendedProgramService.getList(getApplicationContext()));
                } else {
                    // Replace the programs with a fresh list.
                    deletePrograms(channelId, existingPrograms);

                    // Tracked programs are removed one by one and a fresh list is inserted, so
                    // each sync assigns new program IDs.
                    newPrograms = createPrograms(channelId, RecommendedProgramService.getFreshList(getApplicationContext()));
                }
                // Save the program list to database.
                MockDatabase.saveRecommendedPrograms(getApplicationContext(), channelId, newPrograms);
            }
        }
    }

    /**
     * Inserts one preview program per entry, in list order, and writes the provider's new ID back
     * into that same object, so the returned list holds the caller's objects rather than copies.
     * parseId is applied to the insert result directly, so a null result from insert throws.
     */
    private List<RecommendedProgram> createPrograms(long channelId, List<RecommendedProgram> programs) {
        YuppLog.d(TAG, "#APP_REC#createPrograms");

        List<RecommendedProgram> newPrograms = new ArrayList<RecommendedProgram>(programs.size());
        for (RecommendedProgram internalProgram : programs) {
            PreviewProgram program = buildProgram(channelId, internalProgram);

            ContentResolver resolver = getContentResolver();
            ContentValues values = program.toContentValues();
            Uri uri = resolver.insert(TvContractCompat.PreviewPrograms.CONTENT_URI, values);
            long newProgramId = ContentUris.parseId(uri);
            YuppLog.d(TAG, "#APP_REC#Inserted new program: " + newProgramId);
            internalProgram.setProgramId(newProgramId);
            newPrograms.add(internalProgram);
        }

        return newPrograms;
    }

    /**
     * Reuses the stored program IDs: the row of the i-th stored program is overwritten with the
     * i-th fresh entry, which then takes that ID. The fresh list must be at least as long as
     * programs, or get(i) throws, and extra fresh entries keep their own IDs and are not written.
     * For 3 stored and 5 fresh programs, the first 3 rows are updated and all 5 fresh entries are
     * returned.
     */
    private List<RecommendedProgram> updatePrograms(long channelId, List<RecommendedProgram> programs) {
        YuppLog.d(TAG, "#APP_REC#updatePrograms");

        List<RecommendedProgram> newPrograms = RecommendedProgramService.getFreshList(getApplicationContext());
        for (int i = 0; i < programs.size(); i++) {
            RecommendedProgram internalProgram = programs.get(i);
            RecommendedProgram updateInternalProgram = newPrograms.get(i);

            long programId = internalProgram.getProgramId();
            Uri uri = TvContractCompat.buildPreviewProgramUri(programId);

            ContentResolver resolver = getContentResolver();
            ContentValues values = buildProgram(channelId, updateInternalProgram).toContentValues();
            resolver.update(uri, values, null, null);
            YuppLog.d(TAG, "#APP_REC#Updated program: " + programId);
            updateInternalProgram.setProgramId(programId);
        }

        return newPrograms;
    }

    private void deletePrograms(long channelId, List<RecommendedProgram> programs) {
        // An empty list returns before MockDatabase is touched, so its saved entry survives.
        if (programs.isEmpty()) {
            return;
        }
        int count = 0;
        for (RecommendedProgram program : programs) {
            Uri deleteUri = TvContractCompat.buildPreviewProgramUri(program.getProgramId());
            // Rows are deleted by stored program ID, so a program the provider no longer has adds
            // 0 to the count.
            count += getContentResolver().delete(deleteUri, null, null);
        }
        YuppLog.d(TAG, "#APP_REC#Deleted " + count + " programs for  channel " + channelId);
        MockDatabase.removeRecommendedProgram(getApplicationContext(), channelId);
    }

    /**
     * Maps one RecommendedProgram to a PreviewProgram whose intent URI opens playback of that
     * program on this channel.
     */
    private PreviewProgram buildProgram(long channelId, RecommendedProgram program) {

        Uri posterArtUri;
        // Poster art falls back from the 16:9 URL to the 4:3 URL and then to the generic card URL,
        // and the first non-empty one wins. None of these getters may return null, because isEmpty
        // is called on them.
        if (!program.getCardImageUrl_16_9().isEmpty()) {
            posterArtUri = Uri.parse(program.getCardImageUrl_16_9());
        } else if (!program.getCardImageUrl_4_3().isEmpty()) {
            posterArtUri = Uri.parse(program.getCardImageUrl_4_3());
        } else {
            posterArtUri =
                    Uri.parse(program.getCardImageUrl());
        }

        Uri intentUri = AppLinkHelper.buildPlaybackUri(channelId, program.getId());
        PreviewProgram.Builder builder = new PreviewProgram.Builder();
        // Content type is matched ignoring case, so MOVIE and Movie both count. A movie with
        // progress 0 becomes TYPE_MOVIE with a review rating, and a movie with any other progress
        // becomes TYPE_CLIP without a rating.
        if (program.getContentType().equalsIgnoreCase("movie")) {
            if (program.getProgress() == 0) {
                builder.setChannelId(channelId)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_MOVIE)
                        .setTitle(program.getTitle())
                        .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                        .setPosterArtUri(posterArtUri)
                        .setReviewRating(program.getReviewRating())
                        .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                        .setIntentUri(intentUri);
            } else {
                builder.setChannelId(channelId)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
                        .setTitle(program.getTitle())
                        .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                        .setPosterArtUri(posterArtUri)
                        .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                        .setIntentUri(intentUri);
            }
        } else if (program.getContentType().equalsIgnoreCase("live-channel")) {
            // This is the only branch that marks the program as live.
            builder.setChannelId(channelId)
                    .setType(TvContractCompat.PreviewProgramColumns.TYPE_CHANNEL)
                    .setTitle(program.getTitle())
                    .setLive(true)
                    .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                    .setPosterArtUri(posterArtUri)
                    .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                    .setIntentUri(intentUri);
        } else if (program.getContentType().equalsIgnoreCase("tvshow")) {
            builder.setChannelId(channelId)
                    .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_EPISODE)
                    .setTitle(program.getTitle())
                    .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                    .setPosterArtUri(posterArtUri)
                    .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                    .setIntentUri(intentUri);
        } else if (program.getContentType().equalsIgnoreCase("yupptvshow")) {
            builder.setChannelId(channelId)
                    .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_SEASON)
                    .setTitle(program.getTitle())
                    .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                    .setPosterArtUri(posterArtUri)
                    .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                    .setIntentUri(intentUri);
        } else {
            // Unknown content types fall back to TYPE_CLIP. Every branch sets a 16:9 poster aspect
            // ratio, whichever image URL was picked.
            builder.setChannelId(channelId)
                    .setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
                    .setTitle(program.getTitle())
                    .setDescription(RecommendationHelper.getInstance().getRecommendationDescription(program))
                    .setPosterArtUri(posterArtUri)
                    .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                    .setIntentUri(intentUri);
        }
        return builder.build();
    }
}
